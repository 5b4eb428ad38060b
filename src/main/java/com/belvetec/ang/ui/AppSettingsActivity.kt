/*
 * Builds a settings screen where each control starts from a value read through MmkvManager and
 * writes changes back under the same key. Toggle groups act only on the button that becomes
 * checked. Font and theme changes recreate activities so the new value shows. A routing change
 * resets rulesets on a background coroutine and calls SettingsChangeManager.makeRestartService.
 * Choosing country sort runs homeViewModel.autoRefreshAndTest behind a loading dialog whose
 * reference is shared by runCountrySortRefresh, its completion callback and onDestroy.
 */
package com.belvetec.ang.ui

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.belvetec.ang.AngApplication
import com.belvetec.ang.R
import com.belvetec.ang.databinding.ActivityAppSettingsBinding
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.handler.SettingsChangeManager
import com.belvetec.ang.handler.SettingsManager
import com.belvetec.ang.viewmodel.HomeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppSettingsActivity : BaseActivity() {
    /**
     * Holds the loading dialog while a country-sort refresh runs. It is cleared when the refresh
     * completes and in onDestroy, and while it is showing it blocks a second refresh.
     */
    private var countrySortLoadingDialog: AlertDialog? = null
    private val binding by lazy { ActivityAppSettingsBinding.inflate(layoutInflater) }
    private val homeViewModel: HomeViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewWithToolbar(binding.root, false)
        supportActionBar?.hide()
        BottomNavHelper.setup(this, binding.bottomNav, BottomNavTab.SETTINGS)
        homeViewModel.startListenBroadcast()

        binding.layoutPerAppProxy.setOnClickListener {
            startActivity(Intent(this, PerAppProxyActivity::class.java))
        }

        binding.layoutAppLogs.setOnClickListener {
            startActivity(Intent(this, LogcatActivity::class.java))
        }

        // Mux (Multiplex) toggle — default off, saved to MMKV
        binding.switchMux.isChecked = MmkvManager.decodeSettingsBool("pref_mux_enabled", false)
        // The stored value is assigned before the listener is attached, so restoring it does not
        // write it back.
        binding.switchMux.setOnCheckedChangeListener { _, isChecked ->
            MmkvManager.encodeSettings("pref_mux_enabled", isChecked)
        }

        // IPv4 / IPv6 toggle — IPv4 by default
        val preferIpv6 = MmkvManager.decodeSettingsBool("pref_prefer_ipv6", false)
        binding.toggleIpType.check(
            if (preferIpv6) binding.btnIpv6.id else binding.btnIpv4.id
        )
        // A toggle group reports both the button being unchecked and the one being checked, so the
        // early return below keeps only the checked event and the key is written once per change.
        binding.toggleIpType.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (!isChecked) return@addOnButtonCheckedListener
            MmkvManager.encodeSettings("pref_prefer_ipv6", checkedId == binding.btnIpv6.id)
        }

        setupRoutingToggle()
        setupSortModeToggle()

        // Font size toggle — stored value is scale (0.85, 1.0, 1.15); map to Small/Medium/Large
        val fontScaleStr = MmkvManager.decodeSettingsString("pref_font_scale")
        // A missing or unparsable value falls back to 1.0, which selects Medium.
        val fontScale = fontScaleStr?.toFloatOrNull() ?: 1.0f
        binding.toggleFontSize.check(
            when {
                // The thresholds leave a margin around 1.0, so a stored "0.85" maps to Small (0.85
                // < 0.95), "1.15" maps to Large, and anything from 0.95 to 1.05 maps to Medium.
                fontScale < 0.95f -> binding.btnFontSmall.id
                fontScale > 1.05f -> binding.btnFontLarge.id
                else -> binding.btnFontMedium.id
            }
        )
        binding.toggleFontSize.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (!isChecked) return@addOnButtonCheckedListener
            val newScale = when (checkedId) {
                binding.btnFontSmall.id -> 0.85f
                binding.btnFontLarge.id -> 1.15f
                else -> 1.0f
            }
            // The scale is saved as a string, for example 1.15f becomes "1.15", because it is read
            // back with decodeSettingsString and toFloatOrNull.
            MmkvManager.encodeSettings("pref_font_scale", newScale.toString())
            // Already created screens are rebuilt so they pick up the new scale.
            AngApplication.application.recreateAllActivities(this)
            recreate()
        }

        // Theme toggle: "0" → system, "1" → light, "2" → dark (default)
        setupThemeToggle()
        setupKillSwitch()

    }

    private fun setupThemeToggle() {
        // Dark ("2") is the default when nothing is stored, and the else branch below also shows
        // Dark for any unknown value.
        val modeStr = MmkvManager.decodeSettingsString("pref_ui_mode_night", "2")
        val checkedId = when (modeStr) {
            "0" -> binding.btnThemeSystem.id
            "1" -> binding.btnThemeLight.id
            "2" -> binding.btnThemeDark.id
            else -> binding.btnThemeDark.id
        }
        binding.toggleTheme.check(checkedId)
        binding.toggleTheme.addOnButtonCheckedListener { _, newId, isChecked ->
            if (!isChecked) return@addOnButtonCheckedListener
            val newMode = when (newId) {
                binding.btnThemeSystem.id -> "0"
                binding.btnThemeLight.id -> "1"
                else -> "2"
            }
            MmkvManager.encodeSettings("pref_ui_mode_night", newMode)
            // Called after the new mode is saved and before any activity is recreated.
            SettingsManager.setNightMode()
            AngApplication.application.recreateAllActivities(this)
            recreate()
        }
    }

    private fun setupRoutingToggle() {
        val mode = MmkvManager.decodeSettingsString("pref_routing_preset_mode")
        // Any stored value other than "iran", including none, selects World.
        val checkedId = if (mode == "iran") binding.btnRoutingIran.id else binding.btnRoutingWorld.id
        binding.toggleRouting.check(checkedId)

        binding.toggleRouting.addOnButtonCheckedListener { _, newId, isChecked ->
            if (!isChecked) return@addOnButtonCheckedListener
            val isIran = newId == binding.btnRoutingIran.id
            val newMode = if (isIran) "iran" else "world"
            MmkvManager.encodeSettings("pref_routing_preset_mode", newMode)
            // The reset runs on Dispatchers.IO inside lifecycleScope, so it is cancelled if the
            // activity is destroyed. makeRestartService below is called at once, without waiting
            // for the reset to finish.
            lifecycleScope.launch(Dispatchers.IO) {
                // Preset index: 3 for Iran, 2 for world
                val preset = if (isIran) 3 else 2
                SettingsManager.resetRoutingRulesetsFromPresets(this@AppSettingsActivity, preset)
            }
            SettingsChangeManager.makeRestartService()
        }
    }

    private fun setupSortModeToggle() {
        val sortMode = MmkvManager.decodeSettingsString("pref_config_sort_mode")
        // Any stored value other than "country", including none, selects Ping.
        val checkedId = if (sortMode == "country") binding.btnSortByCountry.id else binding.btnSortByPing.id
        binding.toggleSortMode.check(checkedId)

        binding.toggleSortMode.addOnButtonCheckedListener { _, newId, isChecked ->
            if (!isChecked) return@addOnButtonCheckedListener
            val selectedCountry = newId == binding.btnSortByCountry.id
            val newMode = if (selectedCountry) "country" else "ping"
            MmkvManager.encodeSettings("pref_config_sort_mode", newMode)
            // Only switching to country starts a refresh; switching to ping just saves the mode.
            if (selectedCountry) {
                runCountrySortRefresh()
            }
        }
    }

    private fun runCountrySortRefresh() {
        // Returns early while a loading dialog is visible, so repeated taps neither stack dialogs
        // nor start another refresh.
        if (countrySortLoadingDialog?.isShowing == true) return
        val loadingView = layoutInflater.inflate(R.layout.dialog_refresh_loading, null)
        loadingView.findViewById<TextView>(R.id.tvRefreshLoadingMessage).setText(R.string.settings_country_sort_loading_message)
        countrySortLoadingDialog = MaterialAlertDialogBuilder(this)
            .setView(loadingView)
            .setCancelable(false)
            .show()
        // Makes the dialog window transparent so only the inflated layout's own background is
        // visible.
        countrySortLoadingDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // The callback dismisses the dialog and clears the reference, which allows a later refresh
        // to start again.
        homeViewModel.autoRefreshAndTest {
            countrySortLoadingDialog?.dismiss()
            countrySortLoadingDialog = null
        }
    }

    override fun onDestroy() {
        // The dialog is dismissed before the activity finishes destroying, so its window does not
        // outlive the activity.
        countrySortLoadingDialog?.dismiss()
        countrySortLoadingDialog = null
        super.onDestroy()
    }

    private fun setupKillSwitch() {
        binding.switchKillSwitch.isChecked = MmkvManager.decodeSettingsBool("pref_kill_switch_enabled", false)
        // The flag is saved whether or not the system screen opens. Only turning the switch on
        // opens the VPN settings.
        binding.switchKillSwitch.setOnCheckedChangeListener { _, isChecked ->
            MmkvManager.encodeSettings("pref_kill_switch_enabled", isChecked)
            if (isChecked) {
                try {
                    startActivity(Intent(Settings.ACTION_VPN_SETTINGS))
                } catch (e: Exception) {
                    // Ignore — VPN settings screen may be unavailable
                }
            }
        }
    }

}
