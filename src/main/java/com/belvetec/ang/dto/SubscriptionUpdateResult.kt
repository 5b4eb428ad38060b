package com.belvetec.ang.dto

/** How many subscriptions were fetched and parsed, and how many failed. */
data class SubscriptionUpdateResult(
    val successCount: Int = 0,
    val failureCount: Int = 0,
)
