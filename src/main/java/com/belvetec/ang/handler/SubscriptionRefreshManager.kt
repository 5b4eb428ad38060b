/*
 * Refreshes subscriptions one after another on the calling thread, and each fetch blocks. A good
 * reply's links replace the subscription's servers, matched against the old ones so that equal
 * profiles keep their guids. Its headers update the stored usage, expiry and title.
 */
package com.belvetec.ang.handler

import com.belvetec.ang.AppConfig
import com.belvetec.ang.dto.SubscriptionUpdateResult
import com.belvetec.ang.util.HttpUtil
import com.belvetec.ang.util.LogUtil

object SubscriptionRefreshManager {
    private const val TIMEOUT_MS = 15000

    /** Refreshes every subscription; each counts as one success or one failure. */
    fun updateConfigViaSubAll(): SubscriptionUpdateResult {
        // A subscription id with no stored record counts as one failure, the same as a failed
        // fetch.
        val results = MmkvManager.decodeSubscriptions().map { updateConfigViaSub(it.first) }
        return SubscriptionUpdateResult(results.sumOf { it.successCount }, results.sumOf { it.failureCount })
    }

    /**
     * Fetches subscription [subId] and replaces its servers by the share links the body holds
     * (a server whose link is unchanged keeps its guid, so it stays selected); usage and expiry
     * come from the `subscription-userinfo` header, the provider's title from `profile-title`.
     * A reply that fails or holds no server changes nothing and counts as a failure.
     */
    fun updateConfigViaSub(subId: String): SubscriptionUpdateResult {
        val failure = SubscriptionUpdateResult(failureCount = 1)
        val sub = MmkvManager.decodeSubscription(subId) ?: return failure
        val reply = try {
            HttpUtil.getUrlContentWithStatus(sub.url, TIMEOUT_MS)
        } catch (e: Exception) {
            LogUtil.e(AppConfig.TAG, "SubscriptionRefreshManager: fetch of ${sub.url} failed", e)
            return failure
        }
        // A status outside 200 to 299, or a missing body, is treated like a body with no servers.
        val profiles = reply.body?.takeIf { reply.code in 200..299 }?.let { ConfigImportManager.parseBatch(it, subId) }
        if (profiles.isNullOrEmpty()) return failure

        val oldGuids = MmkvManager.decodeServerList(subId)
        // Profiles compare by every field, remarks included, so a renamed server gets a new guid;
        // when two old servers are equal, the later one's guid wins.
        val guidByProfile = oldGuids.associateBy { MmkvManager.decodeServerConfig(it) }
        val guids = profiles.map { guidByProfile[it].orEmpty() }
        (oldGuids - guids.toSet()).forEach { MmkvManager.removeServer(it) }
        // Identical links in the body map to one guid and so end up as a single server; a blank
        // guid makes a new one.
        profiles.forEachIndexed { i, profile -> MmkvManager.encodeServerConfig(guids[i], profile) }

        // "upload=1; download=2; total=3; expire=4"; a missing header leaves usage unknown.
        val info = reply.header("subscription-userinfo")?.split(';')?.associate {
            // A part without "=" maps to null, and a value such as "1.5e9" is parsed as a double
            // first; with upload=100 and download=200 the used total is 300.
            it.substringBefore('=').trim().lowercase() to it.substringAfter('=', "").trim().toDoubleOrNull()?.toLong()
        }
        sub.trafficUsedBytes = info?.let { (it["upload"] ?: 0L) + (it["download"] ?: 0L) }
        sub.trafficTotalBytes = info?.get("total")
        sub.trafficExpireEpochSeconds = info?.get("expire")?.takeIf { it > 0L }
        val title = reply.header("profile-title")
        sub.providerTitle = if (title?.startsWith("base64:") == true) {
            // A title that fails to decode is stored as null.
            ConfigImportManager.decodeBase64(title.removePrefix("base64:"))
        } else {
            title
        }
        sub.lastUpdated = System.currentTimeMillis()
        MmkvManager.encodeSubscription(subId, sub)
        return SubscriptionUpdateResult(successCount = 1)
    }
}
