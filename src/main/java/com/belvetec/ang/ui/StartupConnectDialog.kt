/*
 * A full-screen startup dialog that cannot be cancelled lets the user refresh subscriptions and
 * then connect, or connect straight away, and then shows progress and success. show() builds the
 * view and renders the warn state, and each action button calls startFlow. startFlow hands off to
 * HomeViewModel, whose callbacks switch the UI to the connecting state and finally call
 * onFlowDone. onFlowDone closes the dialog, shows success at once, or watches isRunning under a
 * 15-second watchdog; onConnected reads the selected server for the success text and closes after
 * 3 seconds. dismiss cancels the watchdog, removes the observer, stops the looping animators and
 * closes the dialog, and show() must run first because binding and dialog are lateinit.
 */
package com.belvetec.ang.ui

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.res.ColorStateList
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.belvetec.ang.R
import com.belvetec.ang.core.EngineController
import com.belvetec.ang.databinding.DialogStartupConnectBinding
import com.belvetec.ang.extension.extractDisplayName
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.viewmodel.HomeViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class StartupConnectDialog(
    private val activity: HomeActivity,
    private val homeViewModel: HomeViewModel
) {
    /**
     * Set only in show(); any other method that runs before show() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogStartupConnectBinding
    private lateinit var dialog: Dialog
    /**
     * Job returned by the view model for the chosen flow; dismiss clears this reference.
     */
    private var flowJob: Job? = null
    /**
     * Non-null only while onFlowDone is waiting for isRunning; kept so onConnected or dismiss can
     * remove it.
     */
    private var runningObserver: Observer<Boolean>? = null
    /**
     * The 15-second timeout coroutine; cancelled when the connection succeeds or the dialog
     * closes.
     */
    private var watchdogJob: Job? = null

    // Looping animators, stopped on dismiss.
    private var ringAnimator: ObjectAnimator? = null
    /**
     * Recreated on each state change, because the warn and busy illustrations spin at different
     * speeds.
     */
    private var mainIconAnimator: ObjectAnimator? = null
    private var badgeFloatAnimator: ObjectAnimator? = null

    fun show() {
        binding = DialogStartupConnectBinding.inflate(activity.layoutInflater)
        // With cancelling and outside taps turned off, the back key and taps outside do nothing,
        // so only the buttons or the flow's result can close the dialog.
        dialog = Dialog(activity, R.style.FullScreenDialogTheme).apply {
            setContentView(binding.root)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            // Set after setContentView so the window fills the screen.
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        startRingRotation()
        startBadgeFloat()
        // The warn state shows only the Update & Connect and Skip buttons, so the user must pick
        // one.
        showWarnState()

        // No auto-dismiss: user must choose an action.
        binding.btnUpdateConnect.setOnClickListener {
            startFlow(refreshSubscriptions = true)
        }

        binding.btnSkip.setOnClickListener {
            startFlow(refreshSubscriptions = false)
        }

        // Stop the VPN and close the dialog.
        binding.btnDisconnect.setOnClickListener {
            // This button is visible only in the success state, through setButtons(ok = true).
            EngineController.stop(activity)
            dismiss()
        }

        dialog.show()
    }

    /**
     * @param refreshSubscriptions true = refresh subscriptions first, then smart-connect;
     *                             false = smart-connect directly.
     */
    private fun startFlow(refreshSubscriptions: Boolean) {
        if (refreshSubscriptions) {
            // The updating state is shown first; the view model's first status callback then
            // switches the UI to connecting.
            showUpdatingState()
            // The first status comes once the refresh is done and moves the UI to the connecting
            // state, so the refresh and connect phases show separately.
            flowJob = homeViewModel.refreshSubscriptionsThenSmartConnect(
                context = activity,
                onStatus = { showConnectingState() },
                onDone = { hasServers -> onFlowDone(hasServers) }
            )
        } else {
            showConnectingState()
            // onStatus is a no-op because the connecting state is already shown.
            flowJob = homeViewModel.smartConnect(
                context = activity,
                onStatus = { },
                onDone = { hasServers -> onFlowDone(hasServers) }
            )
        }
    }

    /**
     * Called once the connect attempt has settled (from either branch). hasServers=false → close.
     * hasServers=true → wait for the VPN to be running and show success then; otherwise close after a timeout.
     */
    private fun onFlowDone(hasServers: Boolean) {
        // No servers means nothing to wait for, so the dialog closes without a success state.
        if (!hasServers) {
            dismiss()
            return
        }
        // If the engine is already running, success is shown without registering an observer or a
        // watchdog.
        if (homeViewModel.isRunning.value == true) {
            onConnected()
        } else {
            // The observer ignores false values and keeps waiting; onConnected removes it on the
            // first true value.
            val observer = Observer<Boolean> { running -> if (running) onConnected() }
            runningObserver = observer
            // Bound to the activity's lifecycle, so LiveData delivers values only while the
            // activity is started and drops the observer on destroy.
            homeViewModel.isRunning.observe(activity, observer)
            // Safety net: if isRunning never flips within 15s, don't leave the dialog spinning forever.
            watchdogJob = activity.lifecycleScope.launch {
                delay(15000)
                // This re-check makes the timeout close the dialog only if the engine is still not
                // running.
                if (homeViewModel.isRunning.value != true) {
                    dismiss()
                }
            }
        }
    }

    private fun onConnected() {
        // The watchdog is cancelled and the observer removed first, so a later isRunning toggle
        // can't render success again and the timeout can't cut the success screen short.
        watchdogJob?.cancel()
        watchdogJob = null
        runningObserver?.let { homeViewModel.isRunning.removeObserver(it) }
        runningObserver = null

        // Connected server's name and ping for the success message.
        val guid = MmkvManager.getSelectServer()
        // Falls back to an empty string when no server is selected or its config can't be decoded.
        val name = guid?.let { MmkvManager.decodeServerConfig(it)?.remarks?.extractDisplayName() }.orEmpty()
        // Falls back to 0 when there is no guid or no affiliation info; for example, 0 gives an
        // empty pingText, while 120 is formatted through ping_result_ms.
        val pingMs = guid?.let { MmkvManager.decodeServerAffiliationInfo(it)?.testDelayMillis ?: 0L } ?: 0L
        val pingText = if (pingMs > 0L) activity.getString(R.string.ping_result_ms, pingMs) else ""
        showOkState(name, pingText)
        // The success state stays up for 3 seconds; this coroutine isn't stored, and the isShowing
        // guard in dismiss makes the later call harmless.
        activity.lifecycleScope.launch {
            delay(3000)
            dismiss()
        }
    }

    private fun dismiss() {
        // Invalidate any pending flow/observers/animators before tearing down the dialog.
        flowJob = null
        // Every clear here is null-safe, so dismiss can be called repeatedly from the watchdog,
        // the success timer or the Disconnect button.
        watchdogJob?.cancel()
        watchdogJob = null
        runningObserver?.let { homeViewModel.isRunning.removeObserver(it) }
        runningObserver = null
        stopRingRotation()
        stopBadgeFloat()
        stopMainIconRotation()
        // Guarded because several paths can reach dismiss after the dialog is already closed.
        if (dialog.isShowing) dialog.dismiss()
    }

    // ── State rendering ───────────────────────────────────────────────────

    private fun showWarnState() {
        // The same amber colour tints the icon and dot and colours the title.
        setAlert(R.drawable.shape_startup_alert_warn, R.drawable.shape_startup_alert_icon_warn, R.drawable.ic_startup_alert_warn_24dp, R.color.color_home_amber, R.color.color_home_amber,
            activity.getString(R.string.startup_connect_alert_warn_title), activity.getString(R.string.startup_connect_alert_warn_sub))
        // The warn illustration spins the sync icon once every 2400 ms.
        showIllustration(warn = true)
        binding.tvStartupTitle.text = activity.getString(R.string.startup_connect_title)
        // Only this description and the success description are parsed as HTML; the others are
        // plain strings.
        binding.tvStartupDesc.text = htmlText(R.string.startup_connect_desc)
        setButtons(warn = true)
    }

    private fun showUpdatingState() {
        setAlert(R.drawable.shape_startup_alert_busy, R.drawable.shape_startup_alert_icon_busy, R.drawable.ic_startup_alert_busy_24dp, R.color.color_home_blue, R.color.color_home_blue,
            activity.getString(R.string.startup_connect_alert_updating_title), activity.getString(R.string.startup_connect_alert_updating_sub))
        // While updating, the dialog keeps the warn illustration (sync icon and warn glow) but
        // shows the busy button.
        showIllustration(warn = true)
        binding.tvStartupTitle.text = activity.getString(R.string.startup_connect_updating_title)
        binding.tvStartupDesc.text = activity.getString(R.string.startup_connect_updating_desc)
        setButtons(busy = true)
    }

    private fun showConnectingState() {
        setAlert(R.drawable.shape_startup_alert_busy, R.drawable.shape_startup_alert_icon_busy, R.drawable.ic_startup_alert_busy_24dp, R.color.color_home_blue, R.color.color_home_blue,
            activity.getString(R.string.startup_connect_alert_connecting_title), activity.getString(R.string.startup_connect_alert_connecting_sub))
        // Switching to busy restarts the main icon with the spinner image at 850 ms per turn.
        showIllustration(busy = true)
        binding.tvStartupTitle.text = activity.getString(R.string.startup_connect_connecting_title)
        binding.tvStartupDesc.text = activity.getString(R.string.startup_connect_connecting_desc)
        setButtons(busy = true)
    }

    private fun showOkState(name: String, pingText: String) {
        setAlert(R.drawable.shape_startup_alert_ok, R.drawable.shape_startup_alert_icon_ok, R.drawable.ic_startup_alert_ok_24dp, R.color.color_home_green, R.color.color_home_green,
            activity.getString(R.string.startup_connect_alert_ok_title), activity.getString(R.string.startup_connect_alert_ok_sub))
        showIllustration(ok = true)
        binding.tvStartupTitle.text = activity.getString(R.string.startup_connect_ok_title)
        // The server name is HTML-encoded, so characters such as < or & in the remarks display
        // literally instead of being parsed; pingText is inserted as is.
        binding.tvStartupDesc.text = HtmlCompat.fromHtml(
            activity.getString(R.string.startup_connect_ok_desc, TextUtils.htmlEncode(name), pingText),
            HtmlCompat.FROM_HTML_MODE_COMPACT
        )
        setButtons(ok = true)
    }

    private fun htmlText(resId: Int): Spanned =
        HtmlCompat.fromHtml(activity.getString(resId), HtmlCompat.FROM_HTML_MODE_COMPACT)

    /**
     * All colour and drawable arguments are resource ids; dotColor tints both the alert icon and
     * the dot.
     */
    private fun setAlert(
        bg: Int, iconBg: Int, icon: Int,
        dotColor: Int, titleColor: Int,
        title: String, sub: String
    ) {
        binding.alertCard.setBackgroundResource(bg)
        binding.alertIconFrame.setBackgroundResource(iconBg)
        binding.ivAlertIcon.setImageResource(icon)
        binding.ivAlertIcon.imageTintList = ColorStateList.valueOf(activity.getColor(dotColor))
        binding.ivAlertDot.backgroundTintList = ColorStateList.valueOf(activity.getColor(dotColor))
        binding.tvAlertTitle.text = title
        binding.tvAlertTitle.setTextColor(activity.getColor(titleColor))
        binding.tvAlertSub.text = sub
    }

    /**
     * Each flag shows its own buttons and hides all others; warn shows Update & Connect and Skip,
     * busy shows the wait button, ok shows Disconnect, and with no flag set all four are hidden.
     */
    private fun setButtons(
        warn: Boolean = false,
        busy: Boolean = false,
        ok: Boolean = false
    ) {
        binding.btnUpdateConnect.visibility = if (warn) View.VISIBLE else View.GONE
        binding.btnSkip.visibility = if (warn) View.VISIBLE else View.GONE
        binding.btnBusyWait.visibility = if (busy) View.VISIBLE else View.GONE
        binding.btnDisconnect.visibility = if (ok) View.VISIBLE else View.GONE
    }

    /**
     * For the glow, busy takes priority over ok, and warn or no flag falls back to the warn glow.
     */
    private fun showIllustration(
        warn: Boolean = false,
        busy: Boolean = false,
        ok: Boolean = false
    ) {
        binding.ivGlow.setBackgroundResource(
            when {
                busy -> R.drawable.shape_startup_glow_busy
                ok -> R.drawable.shape_startup_glow_ok
                else -> R.drawable.shape_startup_glow_warn
            }
        )
        // The bolt is hidden on every state change and only animateBoltIn makes it visible again,
        // in the success state.
        binding.ivIllustrationBolt.visibility = View.GONE

        // With no flag set, the main icon and any running rotation are left unchanged.
        when {
            warn -> {
                binding.ivIllustrationMain.setImageResource(R.drawable.ic_startup_illustration_sync)
                startMainIconRotation(2400)
            }
            busy -> {
                binding.ivIllustrationMain.setImageResource(R.drawable.ic_startup_illustration_spinner)
                startMainIconRotation(850)
            }
            ok -> {
                stopMainIconRotation()
                binding.ivIllustrationMain.setImageResource(R.drawable.ic_startup_illustration_shield)
                animateBoltIn()
            }
        }
    }

    // ── Animations ─────────────────────────────────────────────────────────

    /** Slow decorative ring rotation. */
    private fun startRingRotation() {
        // This guard keeps a second call from starting a second animator on the same view.
        if (ringAnimator != null) return
        ringAnimator = ObjectAnimator.ofFloat(binding.ivRing, View.ROTATION, 0f, 360f).apply {
            // One full turn every 14 s; the linear interpolator keeps the speed constant across
            // repeats.
            duration = 14000
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            start()
        }
    }

    private fun stopRingRotation() {
        ringAnimator?.cancel()
        ringAnimator = null
    }

    /** Decorative badge float, 1.8s up-and-down loop. */
    private fun startBadgeFloat() {
        if (badgeFloatAnimator != null) return
        // Converts dp to pixels; at a density of 2.0, -7 dp moves the badge 14 px up.
        val dp = activity.resources.displayMetrics.density
        badgeFloatAnimator = ObjectAnimator.ofFloat(
            binding.badgeCircle, View.TRANSLATION_Y, 0f, -7f * dp
        ).apply {
            duration = 1800
            repeatCount = ValueAnimator.INFINITE
            // REVERSE makes each 1800 ms pass alternate between rising and falling.
            repeatMode = ValueAnimator.REVERSE
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }
    }

    private fun stopBadgeFloat() {
        badgeFloatAnimator?.cancel()
        badgeFloatAnimator = null
        // The offset is reset so the badge isn't left partway through its float.
        binding.badgeCircle.translationY = 0f
    }

    private fun startMainIconRotation(durationMs: Long) {
        // The previous rotation is cancelled and the angle reset, so the new speed starts from
        // upright without two animators fighting over the view.
        mainIconAnimator?.cancel()
        binding.ivIllustrationMain.rotation = 0f
        mainIconAnimator = ObjectAnimator.ofFloat(binding.ivIllustrationMain, View.ROTATION, 0f, 360f).apply {
            duration = durationMs
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            start()
        }
    }

    private fun stopMainIconRotation() {
        // The rotation repeats infinitely, so it must be cancelled explicitly; resetting .rotation alone does not stop it.
        mainIconAnimator?.cancel()
        mainIconAnimator = null
        binding.ivIllustrationMain.rotation = 0f
    }

    private fun animateBoltIn() {
        val bolt = binding.ivIllustrationBolt
        // The bolt starts at 60% scale and transparent, then after 150 ms grows and fades in over
        // 400 ms; overshoot tension 1.4 briefly pushes the scale past 1 before it settles.
        bolt.scaleX = 0.6f
        bolt.scaleY = 0.6f
        bolt.alpha = 0f
        bolt.visibility = View.VISIBLE
        bolt.animate()
            .scaleX(1f).scaleY(1f).alpha(1f)
            .setStartDelay(150)
            .setDuration(400)
            .setInterpolator(OvershootInterpolator(1.4f))
            .start()
    }
}
