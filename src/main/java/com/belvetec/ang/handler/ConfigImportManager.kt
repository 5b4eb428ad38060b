/*
 * Turns pasted text or a subscription URL into stored servers. A URL goes through
 * SubscriptionRefreshManager, whose fetch blocks until it ends. Other text is split into lines by
 * parseBatch; parseShareLink reads each line into a ProfileItem, which is stored under a new guid.
 * The refresh path also uses parseBatch and decodeBase64, so both imports read links the same way.
 */
package com.belvetec.ang.handler

import android.net.Uri
import android.util.Base64
import com.belvetec.ang.dto.entities.ProfileItem
import com.belvetec.ang.dto.entities.SubscriptionItem
import com.belvetec.ang.util.JsonUtil

object ConfigImportManager {
    /** The share-link schemes read in their URI form (vmess is base64 JSON). */
    private val URI_PROTOCOLS = setOf("vless", "trojan", "ss", "hysteria2")

    /**
     * Imports [server]: an http(s) URL adds a subscription (remarks: the URL's host) and fetches it
     * at once, kept only when it yields servers; other text imports the share links it holds into
     * [subid] (blank: none), after removing that subscription's servers unless [append].
     * Returns (servers imported, subscriptions added).
     */
    fun importBatchConfig(server: String?, subid: String, append: Boolean): Pair<Int, Int> {
        val text = server?.trim().orEmpty()
        if (text.startsWith("http://", true) || text.startsWith("https://", true)) {
            // The subscription is stored before the fetch because updateConfigViaSub reads its URL
            // back by id.
            val subId = MmkvManager.encodeSubscription("", SubscriptionItem(Uri.parse(text).host.orEmpty(), text))
            SubscriptionRefreshManager.updateConfigViaSub(subId)
            val count = MmkvManager.decodeServerList(subId).size
            // A fetch that yields nothing removes the subscription again, so a result of (0, 0)
            // means nothing was kept.
            if (count == 0) MmkvManager.removeSubscription(subId)
            return count to (if (count > 0) 1 else 0)
        }
        // Runs before parsing, so text without a single readable link still empties that
        // subscription.
        if (!append) MmkvManager.removeServerViaSubid(subid)
        val profiles = parseBatch(text, subid)
        profiles.forEach { MmkvManager.encodeServerConfig("", it) }
        return profiles.size to 0
    }

    /** The servers of [text]: share links one a line, plain or base64; other lines are skipped. */
    internal fun parseBatch(text: String, subId: String): List<ProfileItem> {
        // Any "://" marks the text as plain links. Otherwise the whole text is decoded, and text
        // that is not base64 yields no lines and an empty list.
        val plain = if (text.contains("://")) text else decodeBase64(text).orEmpty()
        return plain.lines().mapNotNull { parseShareLink(it.trim())?.apply { subscriptionId = subId } }
    }

    /** One share link as a server, or null when [line] is none the app reads. */
    private fun parseShareLink(line: String): ProfileItem? {
        val protocol = line.substringBefore("://", "").lowercase()
        if (protocol == "vmess") {
            val json = JsonUtil.parseString(decodeBase64(line.substringAfter("://"))) ?: return null
            val field = { name: String -> json.get(name)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty() }
            val port = field("port").toIntOrNull() ?: return null
            if (field("add").isBlank()) return null
            return ProfileItem(protocol, field("ps"), "", field("add"), port, field("id"), field("scy").ifBlank { "auto" })
        }
        if (protocol !in URI_PROTOCOLS) return null
        var uri = Uri.parse(line)
        if (protocol == "ss" && uri.userInfo == null) {
            // The legacy form: base64 of "method:password@host:port" before the fragment.
            uri = Uri.parse("ss://" + (decodeBase64(line.substringAfter("://").substringBefore('#')) ?: return null))
        }
        var user = uri.userInfo.orEmpty()
        var method = ""
        if (protocol == "ss") {
            // SIP002: "method:password", plain or base64.
            if (!user.contains(':')) user = decodeBase64(user) ?: return null
            // A userInfo of "aes-256-gcm:pw" gives method "aes-256-gcm" and password "pw". Only
            // the first colon splits, so "m:p:q" gives password "p:q".
            method = user.substringBefore(':')
            user = user.substringAfter(':')
        }
        val host = uri.host?.takeIf { it.isNotBlank() } ?: return null
        // Uri.getPort is -1 when the link names no port, so such links are skipped.
        if (uri.port <= 0) return null
        // The name is read from the original line because a legacy ss link was reparsed without
        // its fragment.
        return ProfileItem(protocol, Uri.parse(line).fragment.orEmpty(), "", host, uri.port, user, method)
    }

    /** [text] decoded from base64 (standard or URL-safe, padding optional), or null when it is none. */
    internal fun decodeBase64(text: String): String? =
        try {
            // Turns URL-safe characters into the standard alphabet before decoding; bytes that are
            // not valid UTF-8 become replacement characters rather than an error.
            String(Base64.decode(text.trim().replace('-', '+').replace('_', '/'), Base64.DEFAULT), Charsets.UTF_8)
        } catch (e: IllegalArgumentException) {
            null
        }
}
