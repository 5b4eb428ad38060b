/*
 * Keeps one subscription's URL, display name, pin flag and last refresh time in epoch
 * milliseconds, plus usage figures that stay null until a reply reports them.
 */
package com.belvetec.ang.dto.entities

data class SubscriptionItem(
    var remarks: String = "",
    var url: String = "",
    var lastUpdated: Long = 0L,
    var pinned: Boolean = false,
    var trafficUsedBytes: Long? = null,
    var trafficTotalBytes: Long? = null,
    var trafficExpireEpochSeconds: Long? = null,
    /** The provider's title, from the last refresh's profile-title header. */
    var providerTitle: String? = null,
)
