/*
 * Defines the three kinds of entries in a grouped server list: a country heading, a group header
 * with expansion state and optional subscription usage, expiry and URL, and a server row with its
 * profile, measured delay and selection.
 */
package com.belvetec.ang.ui

import com.belvetec.ang.dto.entities.ProfileItem

sealed class GroupListItem {
    data class CountryHeader(
        val groupId: String,
        val flag: String,
        val countryName: String
    ) : GroupListItem()

    data class Header(
        val groupId: String,
        val remarks: String,
        val count: Int,
        val expanded: Boolean,
        val lastUpdated: Long,
        val usedBytes: Long? = null,
        val totalBytes: Long? = null,
        val expireEpochSeconds: Long? = null,
        val subscriptionUrl: String? = null,
        val pinned: Boolean = false
    ) : GroupListItem()

    data class ServerRow(
        val guid: String,
        val profile: ProfileItem,
        val testDelayMillis: Long,
        val isSelected: Boolean
    ) : GroupListItem()
}
