package com.belvetec.ang.handler

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.belvetec.ang.R
import com.belvetec.ang.ui.AppSettingsActivity
import com.belvetec.ang.viewmodel.PerAppProxyViewModel
import com.google.android.material.button.MaterialButtonToggleGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The rules the Settings screen rests on: per-app saves, routing preset indexes, font-scale mapping. */
@RunWith(RobolectricTestRunner::class)
class SettingsRulesTest {
    @Test
    fun perAppViewModelSavesOnlyChangesAndTurnsPerAppOnOnlyWithEntries() {
        MmkvManager.encodeSettings("pref_per_app_proxy_set", setOf("a"))
        SettingsChangeManager.consumeRestartService()
        val viewModel = PerAppProxyViewModel()

        assertFalse(viewModel.add("a"))
        assertFalse(SettingsChangeManager.consumeRestartService())
        viewModel.toggle("a")
        assertEquals(emptySet<String>(), MmkvManager.decodeSettingsStringSet("pref_per_app_proxy_set"))
        assertFalse(MmkvManager.decodeSettingsBool("pref_per_app_proxy"))
        assertTrue(SettingsChangeManager.consumeRestartService())
    }

    @Test
    fun routingPresetsAreIndexedAsTheScreenUsesThem() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val stored = (0..3).map {
            SettingsManager.resetRoutingRulesetsFromPresets(context, it)
            MmkvManager.decodeRoutingRulesets()!!
        }
        assertEquals(4, stored.toSet().size)
        assertFalse("direct" in stored[0])
        assertTrue("geoip:private" in stored[2] && "geoip:ir" !in stored[2])
        assertTrue(listOf("geoip:private", "geoip:ir", "geosite:ir").all { it in stored[3] })
    }

    @Test
    fun storedFontScaleMapsToItsButtonAndTheScreensConfiguration() {
        mapOf("0.85" to R.id.btnFontSmall, "1.15" to R.id.btnFontLarge, "junk" to R.id.btnFontMedium).forEach { (scale, button) ->
            MmkvManager.encodeSettings("pref_font_scale", scale)
            val settings = Robolectric.buildActivity(AppSettingsActivity::class.java).setup().get()
            assertEquals(button, settings.findViewById<MaterialButtonToggleGroup>(R.id.toggleFontSize).checkedButtonId)
            assertEquals(scale.toFloatOrNull() ?: 1f, settings.resources.configuration.fontScale, 0.001f)
        }
    }
}
