/*
 * Checks the Home screen opened from the launcher: the selected server, subscription usage, the
 * best-ping list and the bottom navigation. Data is stored through MmkvManager before launch.
 * AppHolder.homeAutoRefreshDone is set to true so the startup dialog stays away.
 */
package com.belvetec.ang.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.belvetec.ang.AppHolder
import com.belvetec.ang.Host
import com.belvetec.ang.R
import com.belvetec.ang.dto.entities.ProfileItem
import com.belvetec.ang.dto.entities.SubscriptionItem
import com.belvetec.ang.handler.MmkvManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    /**
     * One GiB in bytes, used to build the usage figures.
     */
    private val gb = 1024L * 1024L * 1024L

    @Test
    fun launcherOpensHomeWithServerSubscriptionUsageAndBestPings() {
        AppHolder.homeAutoRefreshDone = true
        // 8.6 GiB plus one byte used of 10 GiB must show as 86% and 1.40 remaining. Expiry is 60 s
        // short of two days and must still read as 2.
        val subId = MmkvManager.encodeSubscription("", SubscriptionItem(
            remarks = "Provider A",
            trafficUsedBytes = 86L * gb / 10L + 1,
            trafficTotalBytes = 10L * gb,
            trafficExpireEpochSeconds = System.currentTimeMillis() / 1000 + 2 * 86_400 - 60,
        ))
        // mapOf keeps insertion order, so guids[3] below is Mid; Untested gets no stored delay at
        // all.
        val delays = mapOf("Slow" to 420L, "\uD83C\uDDE9\uD83C\uDDEA Fast" to 80L, "Failed" to -1L, "Mid" to 150L, "Untested" to 0L)
        val guids = delays.map { (name, delay) ->
            MmkvManager.encodeServerConfig("", ProfileItem("trojan", name, subId, "127.0.0.1", 443)).also {
                if (delay != 0L) MmkvManager.encodeServerTestDelayMillis(it, delay)
            }
        }
        MmkvManager.setSelectServer(guids[3])

        val host = Host()
        val home = host.launch(Host.launcherIntent(host.app))

        assertTrue(home is HomeActivity)
        assertEquals("Mid", home.text(R.id.tvOperatorLabel))
        assertTrue(home.text(R.id.tvSubscriptionName).contains("Provider A"))
        assertEquals("86%", home.text(R.id.tvUsagePercent))
        assertTrue(home.text(R.id.tvUsageRemaining).contains("1.40"))
        assertTrue(home.text(R.id.tvUsageDays).contains("2"))
        val rows = home.findViewById<LinearLayout>(R.id.layoutBestPingList)
        val names = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.tvBestPingName).text.toString() }
        // Only servers with a positive delay appear, fastest first (80, 150, 420); Failed at -1
        // and Untested are left out.
        assertEquals(listOf("\uD83C\uDDE9\uD83C\uDDEA Fast", "Mid", "Slow"), names)
        val selected = (0 until rows.childCount).map { shadowOf(rows.getChildAt(it).background).createdFromResId }
        // The selected server, Mid, is the middle row and the only one with the selected
        // background.
        assertEquals(listOf(R.drawable.bg_best_ping_row, R.drawable.bg_best_ping_row_selected, R.drawable.bg_best_ping_row), selected)
    }

    @Test
    fun withNoServersHomeHandsOverToSubscriptions() {
        val host = Host()
        host.launch(Host.launcherIntent(host.app))
        // With no servers stored, launching lands on MainActivity instead of Home.
        assertTrue(host.front() is MainActivity)
    }

    @Test
    fun eachBottomNavTabOpensItsScreenAndMarksIt() {
        AppHolder.homeAutoRefreshDone = true
        MmkvManager.encodeServerConfig("", ProfileItem("trojan", "One", "", "127.0.0.1", 443))
        val host = Host()
        host.launch(Host.launcherIntent(host.app))
        // Each tab is tapped from the previous tab's screen, ending back on Connect, so every
        // screen's bar is exercised.
        listOf(
            Triple(R.id.navSubscriptions, MainActivity::class.java, R.id.indicatorSubscriptions),
            Triple(R.id.navPurchase, PurchaseActivity::class.java, R.id.indicatorPurchase),
            Triple(R.id.navSettings, AppSettingsActivity::class.java, R.id.indicatorSettings),
            Triple(R.id.navConnect, HomeActivity::class.java, R.id.indicatorConnect),
        ).forEach { (tab, screen, indicator) ->
            host.front()!!.findViewById<View>(tab).performClick()
            host.settle()
            val front = host.front()!!
            assertEquals(screen, front.javaClass)
            assertTrue(front.findViewById<View>(tab).isSelected)
            assertEquals(View.VISIBLE, front.findViewById<View>(indicator).visibility)
        }
    }

    private fun android.app.Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
}
