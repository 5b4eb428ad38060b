package com.belvetec.ang.ui

import com.belvetec.ang.handler.MmkvManager

object SubscriptionDisplayName {
    /** The provider's title that the last refresh read, else [remarks]. */
    fun resolve(subscriptionId: String, remarks: String): String =
        MmkvManager.decodeSubscription(subscriptionId)?.providerTitle?.takeIf { it.isNotBlank() } ?: remarks
}
