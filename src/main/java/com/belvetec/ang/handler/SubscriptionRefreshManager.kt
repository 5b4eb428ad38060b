package com.belvetec.ang.handler

import com.belvetec.ang.dto.SubscriptionUpdateResult

object SubscriptionRefreshManager {
    fun updateConfigViaSubAll(): SubscriptionUpdateResult = SubscriptionUpdateResult()

    fun updateConfigViaSub(subId: String): SubscriptionUpdateResult = SubscriptionUpdateResult()
}
