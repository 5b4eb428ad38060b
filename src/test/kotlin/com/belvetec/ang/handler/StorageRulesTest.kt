package com.belvetec.ang.handler

import com.belvetec.ang.dto.entities.ProfileItem
import com.belvetec.ang.dto.entities.SubscriptionItem
import com.belvetec.ang.extension.extractDisplayName
import com.belvetec.ang.extension.toTrafficString
import com.belvetec.ang.ui.SubscriptionDisplayName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StorageRulesTest {
    private val de = "\uD83C\uDDE9\uD83C\uDDEA"
    private val us = "\uD83C\uDDFA\uD83C\uDDF8"

    private fun server(name: String, delay: Long): String =
        MmkvManager.encodeServerConfig("", ProfileItem("trojan", name, "", "127.0.0.1", 443)).also {
            if (delay != 0L) MmkvManager.encodeServerTestDelayMillis(it, delay)
        }

    private fun sortedNames(): List<String> {
        MmkvManager.sortAllServersByCurrentMode()
        return MmkvManager.decodeAllServerList().map { MmkvManager.decodeServerConfig(it)!!.remarks }
    }

    @Test
    fun sortByPingPutsFastestFirstAndUntestedAndFailedLast() {
        server("untested", 0L)
        server("$us failed", -1L)
        server("$us slow", 300L)
        server("$de fast", 40L)
        server("$de mid", 120L)
        assertEquals(listOf("$de fast", "$de mid", "$us slow", "untested", "$us failed"), sortedNames())

        MmkvManager.encodeSettings("pref_config_sort_mode", "country")
        assertEquals(listOf("$de fast", "$de mid", "$us slow", "$us failed", "untested"), sortedNames())
    }

    @Test
    fun restartRequestIsConsumedOnce() {
        assertFalse(SettingsChangeManager.consumeRestartService())
        SettingsChangeManager.makeRestartService()
        assertTrue(SettingsChangeManager.consumeRestartService())
        assertFalse(SettingsChangeManager.consumeRestartService())
    }

    @Test
    fun displayNamesAndTraffic() {
        val id = MmkvManager.encodeSubscription("", SubscriptionItem(remarks = "sub.example"))
        assertEquals("sub.example", SubscriptionDisplayName.resolve(id, "sub.example"))
        MmkvManager.encodeSubscription(id, SubscriptionItem(remarks = "sub.example", providerTitle = "Provider"))
        assertEquals("Provider", SubscriptionDisplayName.resolve(id, "sub.example"))

        assertEquals("Berlin 2", " $de Berlin 2 ".extractDisplayName())
        assertEquals("512 B", 512L.toTrafficString())
        assertEquals("1.50 GB", (1536L * 1024L * 1024L).toTrafficString())
    }
}
