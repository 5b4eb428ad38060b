/*
 * Turns stored settings into effects: the mode check, the app-wide night mode, and routing
 * rulesets copied from a bundled asset into the store.
 */
package com.belvetec.ang.handler

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import com.belvetec.ang.util.JsonUtil

object SettingsManager {
    /** The routing presets, in the order their indexes are used. */
    private const val ROUTING_PRESETS_ASSET = "routing_presets.json"

    /** VPN mode is the default, and the only mode the screens offer. */
    fun isVpnMode(): Boolean = MmkvManager.decodeSettingsString("pref_mode", "VPN") == "VPN"

    /** Applies `pref_ui_mode_night`: "0" system, "1" light, "2" dark (the default). */
    fun setNightMode() {
        // Any value other than "0" or "1", including an unset one, gives dark.
        AppCompatDelegate.setDefaultNightMode(
            when (MmkvManager.decodeSettingsString("pref_ui_mode_night", "2")) {
                "0" -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                "1" -> AppCompatDelegate.MODE_NIGHT_NO
                else -> AppCompatDelegate.MODE_NIGHT_YES
            }
        )
    }

    /** Replaces the stored routing rulesets with those of preset [index]. */
    fun resetRoutingRulesetsFromPresets(context: Context, index: Int) {
        // The whole asset is read on every call; use closes the reader.
        val presets = context.assets.open(ROUTING_PRESETS_ASSET).bufferedReader().use { it.readText() }
        // When parsing yields no array, the stored rulesets stay as they were; otherwise the
        // chosen element is stored as its JSON text.
        val rulesets = JsonUtil.parseArray(presets)?.get(index) ?: return
        MmkvManager.encodeRoutingRulesets(rulesets.toString())
    }
}
