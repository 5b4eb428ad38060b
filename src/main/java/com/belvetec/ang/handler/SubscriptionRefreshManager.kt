package com.belvetec.ang.handler

import com.belvetec.ang.dto.SubscriptionUpdateResult

object SubscriptionRefreshManager {
    fun updateConfigViaSubAll(): SubscriptionUpdateResult = SubscriptionUpdateResult()
}
