/*
 * Keeps five MMKV stores. MAIN holds the selection and the ordered lists of server and
 * subscription ids as JSON arrays. Each server's profile, each server's test result and each
 * subscription sit under their own id in separate stores. Every change reads a whole list, edits
 * it and writes it back; removals take the id out of the list and the entries out of the other
 * stores. A server belongs to a subscription only through the subscriptionId in its profile.
 */
package com.belvetec.ang.handler

import com.belvetec.ang.dto.entities.ProfileItem
import com.belvetec.ang.dto.entities.ServerAffiliationInfo
import com.belvetec.ang.dto.entities.SubscriptionItem
import com.belvetec.ang.util.JsonUtil
import com.belvetec.ang.util.extractCountryFlag
import com.tencent.mmkv.MMKV
import java.util.UUID

/**
 * The app's storage, through the MMKV API: servers, subscriptions, test results and settings.
 */
object MmkvManager {
    private const val KEY_SELECTED_SERVER = "SELECTED_SERVER"
    private const val KEY_ANG_CONFIGS = "ANG_CONFIGS"
    private const val KEY_SUBSCRIPTIONS = "SUBSCRIPTIONS"
    private const val KEY_LAST_NOTE_CHECK_DATE = "LAST_NOTE_CHECK_DATE"
    private const val KEY_ROUTING_RULESETS = "ROUTING_RULESETS"

    /**
     * Opened lazily on first use, which needs MMKV.initialize from AngApplication.onCreate to have
     * run. Multi-process mode lets every process of the app see the others' writes.
     */
    private val mainStorage by lazy { MMKV.mmkvWithID("MAIN", MMKV.MULTI_PROCESS_MODE) }
    private val profileStorage by lazy { MMKV.mmkvWithID("PROFILE_FULL_CONFIG", MMKV.MULTI_PROCESS_MODE) }
    private val serverAffStorage by lazy { MMKV.mmkvWithID("SERVER_AFF", MMKV.MULTI_PROCESS_MODE) }
    private val subStorage by lazy { MMKV.mmkvWithID("SUB", MMKV.MULTI_PROCESS_MODE) }
    private val settingsStorage by lazy { MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE) }

    //region Servers

    fun getSelectServer(): String? = mainStorage.decodeString(KEY_SELECTED_SERVER)

    fun setSelectServer(guid: String) {
        mainStorage.encode(KEY_SELECTED_SERVER, guid)
    }

    /**
     * Returns a fresh mutable list, empty when nothing is stored or the JSON does not parse, so
     * callers may add to it and write it back.
     */
    fun decodeAllServerList(): MutableList<String> = decodeList(mainStorage, KEY_ANG_CONFIGS)

    private fun encodeServerList(guids: List<String>) {
        mainStorage.encode(KEY_ANG_CONFIGS, JsonUtil.toJson(guids))
    }

    /** The guids of the servers of subscription [subId], in list order. */
    fun decodeServerList(subId: String): List<String> =
        decodeAllServerList().filter { decodeServerConfig(it)?.subscriptionId == subId }

    fun decodeServerConfig(guid: String): ProfileItem? =
        profileStorage.decodeString(guid)?.let { JsonUtil.fromJsonSafe(it, ProfileItem::class.java) }

    /** Stores [config] under [guid], or under a new guid when blank; returns the guid. */
    fun encodeServerConfig(guid: String, config: ProfileItem): String {
        // A new key is a random UUID's 32 hex digits without dashes.
        val key = guid.ifBlank { UUID.randomUUID().toString().replace("-", "") }
        profileStorage.encode(key, JsonUtil.toJson(config))
        val list = decodeAllServerList()
        // Rewriting an existing guid changes only its profile; its place in the list and the
        // selection stay as they were.
        if (!list.contains(key)) {
            list.add(key)
            encodeServerList(list)
            // The first server stored becomes the selected one.
            if (getSelectServer().isNullOrBlank()) setSelectServer(key)
        }
        return key
    }

    fun removeServer(guid: String) {
        // Clears the selection first when it is this server, so no stale guid stays selected, and
        // V2RayServiceManager will not start until another server is chosen.
        if (getSelectServer() == guid) mainStorage.removeValueForKey(KEY_SELECTED_SERVER)
        encodeServerList(decodeAllServerList().filter { it != guid })
        profileStorage.removeValueForKey(guid)
        serverAffStorage.removeValueForKey(guid)
    }

    fun removeServerViaSubid(subId: String) {
        // Each removeServer rewrites the whole list, and decodeServerList reads every profile, so
        // the cost grows with every server stored, not only with those removed.
        decodeServerList(subId).forEach { removeServer(it) }
    }

    fun decodeServerAffiliationInfo(guid: String): ServerAffiliationInfo? =
        serverAffStorage.decodeString(guid)?.let { JsonUtil.fromJsonSafe(it, ServerAffiliationInfo::class.java) }

    fun encodeServerTestDelayMillis(guid: String, testResult: Long) {
        // Creates the record when none exists, so a server's first result needs no earlier entry.
        val info = decodeServerAffiliationInfo(guid) ?: ServerAffiliationInfo()
        info.testDelayMillis = testResult
        serverAffStorage.encode(guid, JsonUtil.toJson(info))
    }

    /**
     * Orders the server list by `pref_config_sort_mode`: "ping" fastest first, untested and failed
     * last; "country" grouped by the remarks' flag (servers without one last), each group by ping.
     */
    fun sortAllServersByCurrentMode() {
        // Both 0 (untested) and -1 (failed) map to Long.MAX_VALUE. They sort after every measured
        // delay and keep their old order among themselves, because both sorts are stable.
        val pingKey = { guid: String ->
            val delay = decodeServerAffiliationInfo(guid)?.testDelayMillis ?: 0L
            if (delay > 0L) delay else Long.MAX_VALUE
        }
        val list = decodeAllServerList()
        val sorted = if (decodeSettingsString("pref_config_sort_mode") == "country") {
            list.sortedWith(
                compareBy<String>({ extractCountryFlag(decodeServerConfig(it)?.remarks.orEmpty()) ?: "\uFFFF" })
                    .thenBy(pingKey)
            )
        } else {
            list.sortedBy(pingKey)
        }
        encodeServerList(sorted)
    }

    //endregion

    //region Subscriptions

    fun decodeSubscriptions(): List<Pair<String, SubscriptionItem>> =
        decodeList(mainStorage, KEY_SUBSCRIPTIONS).mapNotNull { id -> decodeSubscription(id)?.let { id to it } }

    /**
     * decodeSubscriptions drops ids for which this returns null, so the id list and the store can
     * disagree without raising errors.
     */
    fun decodeSubscription(subscriptionId: String): SubscriptionItem? =
        subStorage.decodeString(subscriptionId)?.let { JsonUtil.fromJsonSafe(it, SubscriptionItem::class.java) }

    /** Stores [item] under [subId], or under a new id when blank; returns the id. */
    fun encodeSubscription(subId: String, item: SubscriptionItem): String {
        val key = subId.ifBlank { UUID.randomUUID().toString().replace("-", "") }
        subStorage.encode(key, JsonUtil.toJson(item))
        val ids = decodeList(mainStorage, KEY_SUBSCRIPTIONS)
        if (!ids.contains(key)) {
            ids.add(key)
            mainStorage.encode(KEY_SUBSCRIPTIONS, JsonUtil.toJson(ids))
        }
        return key
    }

    /** Removes the subscription and its servers. */
    fun removeSubscription(subId: String) {
        subStorage.removeValueForKey(subId)
        // encodeSubscription checks before adding, so the list never holds an id twice and minus
        // removes it fully; the servers are removed after the record.
        mainStorage.encode(KEY_SUBSCRIPTIONS, JsonUtil.toJson(decodeList(mainStorage, KEY_SUBSCRIPTIONS) - subId))
        removeServerViaSubid(subId)
    }

    //endregion

    //region Settings

    fun encodeSettings(key: String, value: Boolean) = settingsStorage.encode(key, value)

    fun encodeSettings(key: String, value: String) = settingsStorage.encode(key, value)

    fun encodeSettings(key: String, value: Set<String>) = settingsStorage.encode(key, value)

    fun decodeSettingsBool(key: String, defaultValue: Boolean = false): Boolean =
        settingsStorage.decodeBool(key, defaultValue)

    fun decodeSettingsString(key: String, defaultValue: String? = null): String? =
        settingsStorage.decodeString(key, defaultValue)

    fun decodeSettingsStringSet(key: String): Set<String>? = settingsStorage.decodeStringSet(key)

    fun decodeLastNoteCheckDate(): String? = mainStorage.decodeString(KEY_LAST_NOTE_CHECK_DATE)

    fun encodeLastNoteCheckDate(date: String) {
        mainStorage.encode(KEY_LAST_NOTE_CHECK_DATE, date)
    }

    fun decodeRoutingRulesets(): String? = settingsStorage.decodeString(KEY_ROUTING_RULESETS)

    fun encodeRoutingRulesets(json: String) {
        settingsStorage.encode(KEY_ROUTING_RULESETS, json)
    }

    //endregion

    private fun decodeList(storage: MMKV, key: String): MutableList<String> =
        storage.decodeString(key)
            ?.let { JsonUtil.fromJsonSafe(it, Array<String>::class.java) }
            ?.toMutableList()
            ?: mutableListOf()
}
