/*
 * Exercises the Settings screen through a Host that launches activities, taps views and settles
 * queued work. Each test opens Settings and taps controls by id. It then checks what was saved in
 * MmkvManager, the restart flag in SettingsChangeManager, the system-screen events Host records
 * and what a reopened screen shows. Where the flag matters, consumeRestartService is called first
 * so that a request left by earlier work does not count for the tap under test.
 */
package com.belvetec.ang.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.belvetec.ang.AppConfig
import com.belvetec.ang.Host
import com.belvetec.ang.R
import com.belvetec.ang.dto.entities.ProfileItem
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.handler.SettingsChangeManager
import com.belvetec.ang.util.LogUtil
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.materialswitch.MaterialSwitch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Settings tab as a user uses it: its choices, per-app proxy and the app logs. */
@RunWith(RobolectricTestRunner::class)
class AppSettingsActivityTest {
    /**
     * A fresh Host per test, since JUnit creates a new instance of the class for every test
     * method.
     */
    private val host = Host()

    private fun openSettings() = host.launch(Intent(host.app, AppSettingsActivity::class.java))

    /**
     * Always taps on whichever activity is in front, so a tap that opens a new screen aims later
     * taps at that screen.
     */
    private fun tap(id: Int) {
        host.front()!!.findViewById<View>(id).performClick()
        host.settle()
    }

    private fun Activity.checked(group: Int) = findViewById<MaterialButtonToggleGroup>(group).checkedButtonId

    /** The luminance of the screen's backdrop and of an unchecked toggle's label. */
    private fun Activity.shades() = listOf(
        (findViewById<ViewGroup>(android.R.id.content).getChildAt(0).background as ColorDrawable).color,
        findViewById<TextView>(R.id.btnThemeSystem).currentTextColor,
    ).map { ColorUtils.calculateLuminance(it) }

    @Test
    fun choicesAreSavedActedOnAndShownOnReopening() {
        SettingsChangeManager.consumeRestartService()
        val settings = openSettings()
        // Stored so the country sort's refresh has a server to test; the assertion below expects
        // its delay to be recorded as -1.
        val guid = MmkvManager.encodeServerConfig("", ProfileItem("trojan", "Closed", "", "127.0.0.1", 1))
        listOf(R.id.switchMux, R.id.btnIpv6, R.id.btnRoutingIran, R.id.switchKillSwitch).forEach { tap(it) }
        // Country sort refreshes and tests the servers behind the loading dialog, which then closes.
        settings.findViewById<View>(R.id.btnSortByCountry).performClick()
        // Checked right after the click and before settling, while the loading dialog is still up.
        assertTrue(settings.getString(R.string.settings_country_sort_loading_message) in host.screenTexts())
        host.settle(3000)
        assertTrue(settings.getString(R.string.settings_country_sort_loading_message) !in host.screenTexts())
        assertEquals(-1L, MmkvManager.decodeServerAffiliationInfo(guid)!!.testDelayMillis)

        assertTrue(MmkvManager.decodeRoutingRulesets()!!.contains("geoip:ir"))
        // The tapped choices must have requested a service restart, and consuming the request also
        // leaves the flag cleared.
        assertTrue(SettingsChangeManager.consumeRestartService())
        // One of the taps is expected to open the system VPN settings, which Host records as an
        // event.
        assertTrue("system screen: android.settings.VPN_SETTINGS" in host.events)
        settings.finish()
        host.settle()
        // A new Settings instance must read every choice back from storage rather than from the
        // finished screen.
        val again = openSettings()
        assertTrue(again.findViewById<MaterialSwitch>(R.id.switchMux).isChecked)
        assertTrue(again.findViewById<MaterialSwitch>(R.id.switchKillSwitch).isChecked)
        assertEquals(R.id.btnIpv6, again.checked(R.id.toggleIpType))
        assertEquals(R.id.btnRoutingIran, again.checked(R.id.toggleRouting))
        assertEquals(R.id.btnSortByCountry, again.checked(R.id.toggleSortMode))
    }

    @Test
    fun largeFontAndLightThemeReachHomeBelow() {
        // Robolectric keeps AppCompat's statics between tests: screens that earlier tests left open would follow
        // the night mode switch, so AppCompat forgets them first, and the default mode is restored at the end.
        AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
            .let { (it.get(null) as MutableCollection<*>).clear() }
        MmkvManager.encodeServerConfig("", ProfileItem("vless", "Frankfurt 1", "", "localhost", 443))
        val home = host.launch(Host.launcherIntent(host.app))
        // Sampled before the change, so the later comparison is relative to whatever default size
        // applies.
        val before = home.findViewById<TextView>(R.id.tvOperatorLabel).textSize
        // Settings, Large font, then back to Connect: the new size must reach the Home screen that
        // was already in the stack.
        listOf(R.id.navSettings, R.id.btnFontLarge, R.id.navConnect).forEach { tap(it) }
        assertTrue(host.front()!!.findViewById<TextView>(R.id.tvOperatorLabel).textSize > before)

        tap(R.id.navSettings)
        assertEquals(R.id.btnFontLarge, host.front()!!.checked(R.id.toggleFontSize))
        val (darkBackdrop, darkLabel) = host.front()!!.shades()
        // The starting mode is dark: a near-black backdrop with luminance under 0.1 and a light
        // label over 0.6.
        assertTrue(darkBackdrop < 0.1 && darkLabel > 0.6)
        tap(R.id.btnThemeLight)
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        assertEquals(R.id.btnThemeLight, host.front()!!.checked(R.id.toggleTheme))
        // Light shows light surfaces with dark text.
        val (lightBackdrop, lightLabel) = host.front()!!.shades()
        assertTrue(lightBackdrop > 0.8 && lightLabel < 0.1)
        // Closes every remaining screen so none is left to follow the night mode set at the end.
        while (host.front() != null) {
            host.front()!!.finish()
            host.settle()
        }
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
    }

    @Test
    fun perAppListsInstalledAppsAndSavesAToggledOne() {
        val pkg = "org.example.browser"
        // Robolectric's shadow package manager installs a fake app, so the per-app list has a
        // known label and package to show.
        shadowOf(host.app.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = "Example Browser" }
        })
        SettingsChangeManager.consumeRestartService()
        openSettings()
        tap(R.id.layoutPerAppProxy)

        assertTrue(host.screenTexts().containsAll(listOf("Example Browser", pkg)))
        val list = host.front()!!.findViewById<RecyclerView>(R.id.rvApps)
        // Only rows that are attached as child views are searched, so the installed app must be in
        // the laid-out part of the list.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvAppPackage).text == pkg }
        row.performClick()
        assertTrue(row.findViewById<CheckBox>(R.id.cbApp).isChecked)
        // A single row tap saves both the package set and the switch that turns per-app proxy on.
        assertEquals(setOf(pkg), MmkvManager.decodeSettingsStringSet("pref_per_app_proxy_set"))
        assertTrue(MmkvManager.decodeSettingsBool("pref_per_app_proxy"))
        assertTrue(SettingsChangeManager.consumeRestartService())
    }

    @Test
    fun appLogsShowTheLoggedLinesNewestLast() {
        LogUtil.e(AppConfig.TAG, "first settings line")
        LogUtil.e(AppConfig.TAG, "second settings line")
        openSettings()
        tap(R.id.layoutAppLogs)

        val text = host.front()!!.findViewById<TextView>(R.id.tvLogs).text.toString()
        // indexOf gives -1 when a line is missing, so first >= 0 proves the first line is present,
        // and the comparison puts it before the second.
        val first = text.indexOf("E/${AppConfig.TAG}: first settings line")
        assertTrue(first >= 0 && first < text.indexOf("E/${AppConfig.TAG}: second settings line"))
    }
}
