/*
 * Runs the home connect screen. The power button and quick actions start or stop the tunnel
 * through EngineController. The isRunning, connectError and testProgress LiveData from
 * HomeViewModel drive the UI in return. applyRunningState switches the status text, dot, ring,
 * power icon, duration timer and glow between connected and disconnected. beginConnectingUi shows
 * an amber connecting look and arms a timeout job, which endConnectingUi cancels. Each refresh
 * reads server and subscription data from MmkvManager to fill the operator label, quota donut and
 * top-three ping list. Alerts go through a FIFO queue, and a VPN consent request parks its
 * follow-up in pendingVpnAction until the system answers.
 */
package com.belvetec.ang.ui

import android.animation.ValueAnimator
import android.content.Intent
import android.content.res.ColorStateList
import android.net.VpnService
import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.belvetec.ang.AppHolder
import com.belvetec.ang.R
import com.belvetec.ang.core.EngineController
import com.belvetec.ang.databinding.ActivityHomeBinding
import com.belvetec.ang.databinding.ItemBestPingRowBinding
import com.belvetec.ang.enums.PermissionType
import com.belvetec.ang.extension.applyPressScaleFeedback
import com.belvetec.ang.extension.extractDisplayName
import com.belvetec.ang.extension.toTrafficString
import com.belvetec.ang.extension.toast
import com.belvetec.ang.extension.toastError
import com.belvetec.ang.extension.toastSuccess
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.handler.SettingsChangeManager
import com.belvetec.ang.handler.SettingsManager
import com.belvetec.ang.util.scaledIconDp
import com.belvetec.ang.viewmodel.HomeViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import kotlin.math.ceil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HomeActivity : HelperBaseActivity() {

    /**
     * Inflated on first access, which happens in onCreate's setContentViewWithToolbar call. Every
     * later view lookup reads this same instance.
     */
    private val binding by lazy { ActivityHomeBinding.inflate(layoutInflater) }
    /**
     * Obtained through viewModels(), so it outlives activity recreation. That is why
     * restartWithSelectedServer launches its delayed start in this model's scope.
     */
    internal val homeViewModel: HomeViewModel by viewModels()

    /**
     * Non-null exactly while the timer runs. startDurationTimer treats null as "not started", so
     * repeated connected states keep the original clock.
     */
    private var durationTimer: CountDownTimer? = null
    /**
     * Uses elapsedRealtime, which is monotonic, so wall-clock changes do not disturb the shown
     * duration.
     */
    private var connectStartElapsedMs: Long = 0L
    /**
     * Kept so the next beginConnectingUi or endConnectingUi can cancel it. At most one timeout is
     * pending at a time.
     */
    private var connectTimeoutJob: Job? = null
    /**
     * The job returned by quickRandomConnect. A power press cancels it while auto-connect is
     * running.
     */
    private var autoConnectJob: Job? = null
    /**
     * onResume checks isActive on this job so it does not close Home in the middle of an import.
     */
    private var deepLinkImportJob: Job? = null
    /**
     * While true, the isRunning observer ignores changes. runAutoConnect's onDone, or a power
     * press, decides the final look instead.
     */
    private var autoConnectInProgress: Boolean = false
    /**
     * The action to run once VPN consent is granted. The result callback always clears it, so a
     * denied request never fires later.
     */
    private var pendingVpnAction: (() -> Unit)? = null

    /** Pulses the power card's elevation while connected. */
    private var powerGlowAnimator: ValueAnimator? = null

    /** Whether the status dot is currently blinking. */
    private var statusDotBlinking = false

    /**
     * Non-null while the ring pulses. startStatusDotPulseRing returns early when it is set, so two
     * animators never drive the same view.
     */
    private var statusDotPulseAnimator: ValueAnimator? = null

    /**
     * Registered as a property initializer so the launcher exists before the activity is started,
     * as the Activity Result API requires.
     */
    private val requestVpnPermission =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Only an accepted consent runs the stored action. A cancelled dialog leaves the
            // screen as it was.
            if (it.resultCode == RESULT_OK) {
                pendingVpnAction?.invoke()
            }
            pendingVpnAction = null
        }

    // Alert queue so sequential alerts don't clobber each other.
    private val pendingAlerts = ArrayDeque<() -> Unit>()
    /**
     * True from the moment a queued alert is presented until showNextPendingAlert finds the queue
     * empty.
     */
    private var alertShowing = false

    // Resolved subscription display names by subscription id.
    private val subscriptionDisplayNameCache: MutableMap<String, String?> = LinkedHashMap()

    /**
     * Shows a styled action alert; queued so only one appears at a time.
     */
    fun showHomeAlert(
        iconRes: Int,
        title: String,
        message: String,
        buttons: List<HomeAlertButton>,
    ) {
        // Enqueues a closure, so the dialog is built only when its turn comes. Title, message and
        // buttons are captured now.
        pendingAlerts.addLast { presentHomeAlert(iconRes, title, message, buttons) }
        // When a dialog is already open, the new alert waits until a button on that dialog pulls
        // the next one.
        if (!alertShowing) showNextPendingAlert()
    }

    /**
     * Plays the next queued alert. When the dialog is dismissed via any button, the next queued
     * alert is shown automatically.
     */
    private fun showNextPendingAlert() {
        val next = pendingAlerts.removeFirstOrNull()
        if (next == null) {
            alertShowing = false
            return
        }
        // Set before the presenter runs, so a showHomeAlert call made in the meantime queues
        // instead of opening a second dialog.
        alertShowing = true
        next()
    }

    private fun presentHomeAlert(
        iconRes: Int,
        title: String,
        message: String,
        buttons: List<HomeAlertButton>,
    ) {
        // Inflated with a null parent because the dialog provides the container. Layout params on
        // the XML root are therefore ignored.
        val dialogView = layoutInflater.inflate(R.layout.dialog_home_alert, null)
        dialogView.findViewById<ImageView>(R.id.ivAlertIcon).setImageResource(iconRes)
        dialogView.findViewById<TextView>(R.id.tvAlertTitle).text = title
        dialogView.findViewById<TextView>(R.id.tvAlertMessage).text = message

        // Not cancelable: back and outside taps cannot close it. Only a button click calls
        // showNextPendingAlert, so any other way of closing would leave alertShowing true and
        // stall the queue.
        val dialog = MaterialAlertDialogBuilder(this)
            .setView(dialogView)
            .setCancelable(false)
            .show()
        // A transparent window background lets the inflated layout's own background be the only
        // visible surface.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val btnContainer = dialogView.findViewById<ViewGroup>(R.id.alertButtonContainer)
        // Adds one full-width button per entry, in list order, to the container.
        buttons.forEachIndexed { index, alertButton ->
            val button = MaterialButton(this)
            button.text = alertButton.text
            button.textSize = 14f
            button.isAllCaps = false
            // dp values become pixels through density. At density 3.0 the radius is 42 px, the
            // height 144 px and the gap 30 px; toInt truncates fractions.
            button.cornerRadius = button.resources.displayMetrics.density.times(14f).toInt()
            val lp = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                button.resources.displayMetrics.density.times(48f).toInt(),
            )
            // Only buttons after the first get a top margin, so spacing falls between buttons and
            // not above the first.
            if (index > 0) {
                lp.topMargin = button.resources.displayMetrics.density.times(10f).toInt()
            }
            button.layoutParams = lp
            // A primary button gets the amber fill with on-accent text. The others get the surface
            // fill with dim text.
            if (alertButton.primary) {
                button.backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(button.context, R.color.color_home_amber))
                button.setTextColor(
                    ContextCompat.getColor(button.context, R.color.color_home_on_accent),
                )
            } else {
                button.backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(button.context, R.color.color_home_surface_2))
                button.setTextColor(
                    ContextCompat.getColor(button.context, R.color.color_home_text_dim),
                )
            }
            // The order matters. The dialog closes first, then the callback runs, then the queue
            // advances. If the callback calls showHomeAlert, alertShowing is still true, so the
            // alert queues and the following showNextPendingAlert presents it.
            button.setOnClickListener {
                dialog.dismiss()
                alertButton.onClick()
                showNextPendingAlert()
            }
            btnContainer.addView(button)
        }
    }

    /**
     * One action button of a home alert. primary picks the accent styling, and onClick runs after
     * the dialog has been dismissed.
     */
    data class HomeAlertButton(
        val text: String,
        val primary: Boolean,
        val onClick: () -> Unit,
    )

    /**
     * Wires the views, paints the initial state without animation, then subscribes to the view
     * model. The startup dialog and daily notice check come last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewWithToolbar(binding.root, showHomeAsUp = false)
        supportActionBar?.hide()

        /**
         * Forces the connected-state layout visible; the running state changes its contents rather
         * than its visibility.
         */
        binding.layoutConnectedState.visibility = View.VISIBLE

        BottomNavHelper.setup(this, binding.bottomNav, BottomNavTab.CONNECT)

        // A recreated Home (theme or font change) keeps its intent: its link was imported already.
        if (savedInstanceState == null) handleImportDeepLink(intent)

        /**
         * Every power press goes through handleManualConnectToggle, which decides between cancel,
         * stop and connect.
         */
        binding.powerBtn.setOnClickListener { handleManualConnectToggle() }
        binding.powerBtn.applyPressScaleFeedback(0.96f)

        /**
         * Forwards to the bottom bar's subscriptions tab by simulating its click, so this chip
         * navigates the same way the tab does.
         */
        binding.operatorChip.setOnClickListener {
            binding.bottomNav.navSubscriptions.performClick()
        }

        binding.btnShuffle.setOnClickListener { onQuickActionShuffle() }
        binding.btnShuffle.applyPressScaleFeedback(0.97f)
        binding.btnRefresh.setOnClickListener { onQuickActionRefresh() }
        binding.btnRefresh.applyPressScaleFeedback(0.97f)
        binding.btnPing.setOnClickListener { onQuickActionPing() }
        binding.btnPing.applyPressScaleFeedback(0.97f)

        binding.btnChooseFromAllConfigs.setOnClickListener {
            openSubscriptionsWithCurrentGroupExpanded()
        }

        binding.ivPowerIcon.scaledIconDp(34f)
        binding.ivOperatorArrow.scaledIconDp(13f)

        /**
         * Fills labels and lists from stored data before any observer fires.
         */
        refreshServerLabel()
        refreshBestPingList()
        /**
         * animate=false so the first frame shows the final state with no transition or icon spin.
         */
        applyRunningState(homeViewModel.isRunning.value == true, animate = false)
        homeViewModel.isRunning.observe(this) { running ->
            if (!autoConnectInProgress) {
                // Skipped while auto-connect probes candidates, so the screen does not flicker
                // between states during the attempts.
                applyRunningState(running)
            }
        }
        homeViewModel.connectError.observe(this) { message ->
            if (message != null) {
                // A non-null error ends the pending timeout and shows the message. A null value is
                // ignored.
                endConnectingUi()
                toastError(getString(R.string.home_connect_error, message))
            }
        }
        homeViewModel.testProgress.observe(this) { task ->
            if (task == null) {
                // Null means no test is running. The label and ping list refresh because the test
                // may have changed the stored delays.
                binding.tvTestProgress.visibility = View.GONE
                refreshServerLabel()
                refreshBestPingList()
            } else {
                binding.tvTestProgress.visibility = View.VISIBLE
                // A blank task shows the generic checking text; anything else is fed into the
                // task-left string.
                binding.tvTestProgress.text = if (task.isBlank()) {
                    getString(R.string.smart_connect_checking)
                } else {
                    getString(R.string.connection_runing_task_left, task)
                }
            }
        }
        homeViewModel.startListenBroadcast()
        /**
         * Asks for notification permission with an empty callback, so the result is not acted on
         * here.
         */
        checkAndRequestPermission(PermissionType.POST_NOTIFICATIONS) {}

        // Offer the startup connect dialog only on the first entry into Home per process,
        // and only when there are servers to connect to.
        if (!AppHolder.homeAutoRefreshDone) {
            // AppHolder's flag is process-wide. It is set before the server-list check, so even an
            // empty list means the dialog is not offered again in this process.
            AppHolder.homeAutoRefreshDone = true
            if (MmkvManager.decodeAllServerList().isNotEmpty()) {
                StartupConnectDialog(this, homeViewModel).show()
            }
        }

        checkDailyRemoteNotice()
    }

    /**
     * At most once per calendar day (local date), runs the remote notice check on a background
     * thread.
     */
    private fun checkDailyRemoteNotice() {
        // Locale.US keeps ASCII digits for the stored comparison key. The date follows the
        // device's time zone.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        // An equal stored date means today's check already ran. The date is not stored here; today
        // is passed on to runDailyRemoteNoticeCheck.
        if (MmkvManager.decodeLastNoteCheckDate() == today) return

        // Runs on the IO dispatcher inside lifecycleScope, so the work is cancelled if this
        // activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            runDailyRemoteNoticeCheck(today)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return the newest intent. A recreated Home keeps that intent
        // and, per the onCreate check, does not import it twice.
        setIntent(intent)
        handleImportDeepLink(intent)
    }

    /**
     * Imports the subscription URL carried by a `fastray://import?url=...` deep link.
     */
    private fun handleImportDeepLink(intent: Intent) {
        // Ignores intents without data, with another scheme or host, or with a missing or blank
        // url parameter.
        val data = intent.data ?: return
        if (data.scheme != "fastray" || data.host != "import") return
        // Uri.getQueryParameter returns the value already percent-decoded.
        val deepLinkUrl = data.getQueryParameter("url")
        if (deepLinkUrl.isNullOrBlank()) return
        // The job is kept for onResume's guard. A second link replaces the reference without
        // cancelling the first import.
        deepLinkImportJob = lifecycleScope.launch(Dispatchers.IO) {
            importFromDeepLink(deepLinkUrl)
        }
    }

    override fun onResume() {
        super.onResume()
        // No servers yet: hand over to MainActivity and close Home, unless a deep-link import is
        // under way (closing Home would cancel it; its result opens MainActivity).
        if (MmkvManager.decodeAllServerList().isEmpty() && deepLinkImportJob?.isActive != true) {
            startActivity(Intent(this, MainActivity::class.java))
            // A zero transition makes the hand-over instant instead of animated.
            @Suppress("DEPRECATION")
            overridePendingTransition(0, 0)
            // Returning after finish keeps the refreshes below from running on a closing screen.
            finish()
            return
        }
        // The flag is consumed first, even when disconnected. A settings change made while stopped
        // therefore never starts the tunnel later.
        if (SettingsChangeManager.consumeRestartService() && homeViewModel.isRunning.value == true) {
            restartWithSelectedServer()
        }
        // Refreshed on every resume because selection, delays or subscriptions may have changed on
        // other screens.
        refreshServerLabel()
        refreshBestPingList()
    }

    override fun onDestroy() {
        // The endless timer and the pulse animations would outlive the screen: they end with it.
        durationTimer?.cancel()
        powerGlowAnimator?.cancel()
        statusDotPulseAnimator?.cancel()
        // Clearing the flag also stops any blink end-action that checks it from scheduling another
        // leg.
        statusDotBlinking = false
        super.onDestroy()
    }

    /**
     * Uses the selected server's display name, falling back to the default text when that name is
     * null or blank. It then shows the owning subscription's name and refreshes the quota bar.
     */
    private fun refreshServerLabel() {
        val label = homeViewModel.getSelectedServerName()
            ?.extractDisplayName()
            ?.takeIf { it.isNotBlank() }
            ?: getString(R.string.home_operator_default)
        binding.tvOperatorLabel.text = label

        val selectGuid = MmkvManager.getSelectServer()
        // If any step is missing (no selection, no stored config, no subscription id), subId is
        // null and the "no server selected" text is shown.
        val subId = selectGuid
            ?.let { MmkvManager.decodeServerConfig(it) }
            ?.subscriptionId
        val subName = subId?.takeIf { it.isNotBlank() }
            ?.let { resolveSubscriptionDisplayName(it) }
            ?.takeIf { it.isNotBlank() }
        binding.tvSubscriptionName.text = if (subName != null) {
            getString(R.string.home_sub_card_name, subName)
        } else {
            getString(R.string.home_no_server_selected)
        }

        // Refreshing the usage bar here means every caller of refreshServerLabel also updates the
        // quota display.
        refreshUsageBar()
    }

    /**
     * Opens the Subscriptions screen with the group of the currently selected config already
     * expanded, so pressing the server button lands directly on the selected server's group.
     */
    private fun openSubscriptionsWithCurrentGroupExpanded() {
        // Same lookup as refreshServerLabel: selected guid, then stored config, then subscription
        // id.
        val selectGuid = MmkvManager.getSelectServer()
        val subId = selectGuid
            ?.let { MmkvManager.decodeServerConfig(it) }
            ?.subscriptionId
        startActivity(Intent(this, MainActivity::class.java).apply {
            // The extra is added only for a non-blank id. Otherwise MainActivity opens with
            // nothing expanded.
            if (!subId.isNullOrBlank()) {
                putExtra("expand_group_id", subId)
            }
        })
        @Suppress("DEPRECATION")
        overridePendingTransition(0, 0)
    }

    /**
     * Display name of a subscription, cached per id; falls back to its stored remarks and is
     * null when the result is blank.
     */
    private fun resolveSubscriptionDisplayName(subscriptionId: String): String? {
        // Checks containsKey rather than a non-null get, so a cached null (a blank name) is also
        // served without reading storage again.
        if (subscriptionDisplayNameCache.containsKey(subscriptionId)) {
            return subscriptionDisplayNameCache[subscriptionId]
        }
        val item = MmkvManager.decodeSubscription(subscriptionId)
        // A missing subscription contributes empty remarks to the resolver.
        val resolved = SubscriptionDisplayName.resolve(subscriptionId, item?.remarks ?: "")
            .takeIf { it.isNotBlank() }
        // The cache lives as long as this activity; onSubscriptionRefreshed clears it.
        subscriptionDisplayNameCache[subscriptionId] = resolved
        return resolved
    }

    /** Reads quota remaining and optional provider days-left from the active subscription of the selected config. */
    private fun refreshUsageBar() {
        // Any missing link in the selection-to-subscription chain leaves sub null and hides the
        // bar.
        val selectGuid = MmkvManager.getSelectServer()
        val subId = selectGuid
            ?.let { MmkvManager.decodeServerConfig(it) }
            ?.subscriptionId
            ?.takeIf { it.isNotBlank() }
        val sub = subId?.let { MmkvManager.decodeSubscription(it) }

        val total = sub?.trafficTotalBytes
        // Without a positive total there is no quota to show. This also keeps the division below
        // away from zero.
        if (sub == null || total == null || total <= 0L) {
            binding.layoutUsage.visibility = View.GONE
            return
        }
        binding.layoutUsage.visibility = View.VISIBLE

        // Usage beyond the total shows as fully used, and a negative value shows as zero.
        val used = (sub.trafficUsedBytes ?: 0L).coerceIn(0L, total)
        val remaining = total - used
        // Integer division truncates. With a 10 GB total and 2.55 GB used this gives 25 percent
        // used and 75 remaining.
        val usedPercent = ((used * 100L) / total).toInt().coerceIn(0, 100)
        // Truncation decides the threshold. 85.9% used gives 85, leaving 15, which counts as low;
        // 84.9% gives 84, leaving 16, which does not.
        val remainingFraction = 100 - usedPercent

        // The quota donut turns red once 15% or less remains; above that it stays amber.
        val isLowQuota = remainingFraction <= 15

        binding.donutProgress.setProgress(usedPercent, isLowQuota)
        binding.tvUsagePercent.text = getString(R.string.home_usage_donut_percent, usedPercent)
        binding.tvUsagePercent.setTextColor(ContextCompat.getColor(
            this,
            if (isLowQuota) R.color.color_home_red else R.color.color_home_amber
        ))

        // Show the gigabyte unit as the Persian "گیگ".
        binding.tvUsageRemaining.text = getString(
            R.string.home_usage_remaining,
            remaining.toTrafficString().replace("GB", "گیگ")
        )

        // Whole days until expiry, rounded up; 0 once expired.
        val daysLeft: Int? = sub.trafficExpireEpochSeconds?.let { exp ->
            val diff = exp - System.currentTimeMillis() / 1000
            // Example: an expiry 90,000 s away is 1.04 days and rounds up to 2; exactly 86,400 s
            // gives 1. A missing expiry leaves daysLeft null and hides the line.
            if (diff > 0) ceil(diff / 86_400.0).toInt() else 0
        }
        if (daysLeft != null) {
            binding.tvUsageDays.visibility = View.VISIBLE
            binding.tvUsageDays.text = getString(R.string.home_usage_days_remaining_line, daysLeft)
        } else {
            binding.tvUsageDays.visibility = View.GONE
        }
    }

    /**
     * Fills [R.id.layoutBestPingList] with the top 3 cached servers by test delay.
     * Each row is a [ItemBestPingRowBinding] inflated from `item_best_ping_row.xml` with
     * rank number + config name + latency badge (colour-graded by ms tier via [PingTier]).
     * The row matching [MmkvManager.getSelectServer] gets the selection background.
     */
    private fun refreshBestPingList() {
        // Only servers with a positive cached delay qualify, so untested entries (missing or 0)
        // and non-positive values drop out. sortedBy is stable, so ties keep stored list order.
        val topThree = MmkvManager.decodeAllServerList()
            .mapNotNull { guid ->
                val delay = MmkvManager.decodeServerAffiliationInfo(guid)?.testDelayMillis ?: 0L
                if (delay > 0L) guid to delay else null
            }
            .sortedBy { it.second }
            .take(3)

        // Old rows are removed first, so repeated refreshes do not stack duplicates.
        binding.layoutBestPingList.removeAllViews()
        if (topThree.isEmpty()) {
            binding.tvBestPingEmpty.visibility = View.VISIBLE
            return
        }
        binding.tvBestPingEmpty.visibility = View.GONE

        val selectGuid = MmkvManager.getSelectServer()
        topThree.forEachIndexed { index, (guid, delay) ->
            val profile = MmkvManager.decodeServerConfig(guid) ?: return@forEachIndexed
            val row = ItemBestPingRowBinding.inflate(layoutInflater, binding.layoutBestPingList, false)
            row.tvBestPingRank.text = (index + 1).toString()
            // Rank colours follow the index in the top-three list, not the delay itself.
            val rankColorRes = when (index) {
                0 -> R.color.color_rank_gold
                1 -> R.color.color_rank_silver
                else -> R.color.color_rank_bronze
            }
            row.tvBestPingRank.backgroundTintList =
                ColorStateList.valueOf(ContextCompat.getColor(this, rankColorRes))
            row.tvBestPingRank.setTextColor(
                ContextCompat.getColor(this, R.color.color_home_on_accent)
            )
            row.tvBestPingName.text = profile.remarks

            // If PingTier.from returns null, the badge falls back to POOR styling.
            val tier = PingTier.from(delay) ?: PingTier.POOR
            row.tvBestPingMs.text = getString(R.string.ping_result_ms, delay)
            row.tvBestPingMs.setBackgroundResource(tier.badgeRes)
            row.tvBestPingMs.setTextColor(ContextCompat.getColor(this, tier.colorRes))

            // Compared against the stored selection, so after selectBestPingServer the highlight
            // moves to the tapped row.
            row.rowBestPing.setBackgroundResource(
                if (guid == selectGuid) R.drawable.bg_best_ping_row_selected
                else R.drawable.bg_best_ping_row
            )
            // Tapping a row selects that server and connects or restarts with it.
            row.rowBestPing.setOnClickListener { selectBestPingServer(guid) }
            row.rowBestPing.applyPressScaleFeedback()
            binding.layoutBestPingList.addView(row.root)
        }
    }

    /**
     * Selects [guid] as the active server. If already connected, stops, waits 500ms,
     * then reconnects so the new config takes effect immediately. Otherwise connects
     * normally. Refreshes the server label + best-ping list so the selection highlight
     * and connection state update immediately.
     */
    private fun selectBestPingServer(guid: String) {
        // The selection is stored before the refreshes, so the label and highlight already show
        // the new server.
        MmkvManager.setSelectServer(guid)
        refreshServerLabel()
        refreshBestPingList()
        // If currently connected, restart with the newly selected server.
        if (homeViewModel.isRunning.value == true) {
            restartWithSelectedServer()
        } else {
            connectToSelectedServer()
        }
    }

    /**
     * Invoked after a manual subscription refresh ([HomeViewModel.manualRefresh]). Runs the
     * quota/expiry warning check; this method only *reacts* to the refreshed data.
     */
    private fun onSubscriptionRefreshed() {
        // Invalidate the resolved-remark cache so the next [refreshServerLabel] reads
        // fresh provider names from the just-updated subscription items rather than a
        // stale entry cached before the refresh.
        subscriptionDisplayNameCache.clear()
        // Runs after the cache is cleared. The caller refreshes the label afterwards, so the new
        // names are read from storage.
        checkQuotaExpiryWarning()
    }

    /** Shows an alert when the active subscription is nearly exhausted (<5 GB) or nearly expired (<3 days). */
    private fun checkQuotaExpiryWarning() {
        // Returns silently at any missing step: no selection, no config, a blank id or no
        // subscription.
        val selectGuid = MmkvManager.getSelectServer()
        val subId = selectGuid
            ?.let { MmkvManager.decodeServerConfig(it) }
            ?.subscriptionId
            ?.takeIf { it.isNotBlank() }
            ?: return
        val sub = MmkvManager.decodeSubscription(subId) ?: return

        // A missing or non-positive total skips the whole warning, including the days check.
        val total = sub.trafficTotalBytes ?: return
        if (total <= 0L) return
        val used = (sub.trafficUsedBytes ?: 0L).coerceIn(0L, total)
        val remaining = total - used
        // Same rounded-up day count as refreshUsageBar, with 0 once expired.
        val daysLeft: Int? = sub.trafficExpireEpochSeconds?.let { exp ->
            val diff = exp - System.currentTimeMillis() / 1_000
            if (diff > 0) ceil(diff / 86_400.0).toInt() else 0
        }

        // Binary gigabytes: 5 × 1024³ = 5,368,709,120 bytes.
        val fiveGbInBytes = 5L * 1_024L * 1_024L * 1_024L
        val isLowQuota = remaining < fiveGbInBytes
        // An expired subscription (0 days) counts as low. One without an expiry never triggers the
        // days condition.
        val isLowDays = daysLeft != null && daysLeft < 3
        if (!isLowQuota && !isLowDays) return

        // Goes through the alert queue with a single OK button that does nothing beyond closing.
        showHomeAlert(
            iconRes = R.drawable.ic_warning_24dp,
            title = getString(R.string.home_quota_warning_title),
            message = getString(R.string.home_quota_warning_message),
            buttons = listOf(
                HomeAlertButton(getString(android.R.string.ok), primary = true) {},
            ),
        )
    }

    // --------------------- running / stopped ---------------------

    internal fun applyRunningState(isRunning: Boolean, animate: Boolean = true) {
        // Any pending connect timeout is cancelled first, since the state has now resolved one way
        // or the other.
        endConnectingUi()
        refreshServerLabel()
        if (animate) {
            // Layout changes under the status text's parent animate over 200 ms.
            val root = binding.tvConnectionState.parent as ViewGroup
            TransitionManager.beginDelayedTransition(root, AutoTransition().setDuration(200L))
        }
        if (isRunning) {
            binding.tvConnectionState.text = getString(R.string.home_status_connected)
            setStatusDotColor(R.color.color_home_green)
            // The amber blink stops before the green pulse ring starts, so the dot's alpha is back
            // at 1.
            stopStatusDotBlink()
            startStatusDotPulseRing()
            // startDurationTimer does nothing when a timer already exists, so a repeated connected
            // call keeps the original start time.
            startDurationTimer()
            binding.ringProgress.setState(RingConnectionState.CONNECTED, animate)
            setPowerIconTint(connected = true, animate = animate)
            // Swap the circle behind the icon to the connected variant.
            binding.frameBrandCircle.setBackgroundResource(R.drawable.bg_brand_circle)
            startPowerGlowPulse()
        } else {
            binding.tvConnectionState.text = getString(R.string.home_status_disconnected)
            setStatusDotColor(R.color.color_home_text_faint)
            stopStatusDotBlink()
            stopStatusDotPulseRing()
            stopDurationTimer()
            binding.ringProgress.setState(RingConnectionState.DISCONNECTED, animate)
            setPowerIconTint(connected = false, animate = animate)
            // Back to the off variant of the circle.
            binding.frameBrandCircle.setBackgroundResource(R.drawable.bg_brand_circle_off)
            stopPowerGlowPulse()
        }
    }

    private fun setStatusDotColor(colorRes: Int) {
        binding.viewStatusDot.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(this, colorRes))
    }

    /** Rotates the power icon and tints it green when connected; without [animate] both apply at once. */
    private fun setPowerIconTint(connected: Boolean, animate: Boolean) {
        // Cancelling drops the old animation's end action, because ViewPropertyAnimator skips end
        // actions on cancel. A quick toggle therefore cannot apply a stale colour.
        binding.ivPowerIcon.animate().cancel()
        val applyColor = {
            binding.ivPowerIcon.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    if (connected) R.color.color_home_green else R.color.color_home_text_dim
                )
            )
        }
        if (!animate) {
            // Rotation is absolute (0 or 180), so repeated calls land at the same angle.
            binding.ivPowerIcon.rotation = if (connected) 180f else 0f
            applyColor()
            return
        }
        // The colour changes only when the 450 ms rotation completes normally.
        binding.ivPowerIcon.animate()
            .rotation(if (connected) 180f else 0f)
            .setDuration(450L)
            .withEndAction { applyColor() }
            .start()
    }

    // --------------------- connect / disconnect ---------------------

    private fun handleManualConnectToggle() {
        binding.powerBtn.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        // A press during auto-connect cancels the search and stops the engine. The disconnected
        // look is applied directly, because the observer ignored isRunning while the flag was set.
        if (autoConnectInProgress) {
            autoConnectJob?.cancel()
            autoConnectJob = null
            autoConnectInProgress = false
            endConnectingUi()
            EngineController.stop(this)
            applyRunningState(false)
            return
        }
        // When running, the press only stops the engine; the isRunning observer then repaints the
        // screen.
        if (homeViewModel.isRunning.value == true) {
            EngineController.stop(this)
            return
        }
        // Blocks the connect when nothing is selected, with a toast instead.
        if (MmkvManager.getSelectServer().isNullOrEmpty()) {
            toast(R.string.toast_no_server_selected_yet)
            return
        }
        connectToSelectedServer()
    }

    private fun connectToSelectedServer() {
        if (SettingsManager.isVpnMode()) {
            // VpnService.prepare returns null when this app already holds VPN consent; otherwise
            // it returns the system consent intent.
            val intent = VpnService.prepare(this)
            if (intent != null) {
                // The start is deferred to the permission result and runs only on RESULT_OK.
                pendingVpnAction = { startSelectedServer() }
                requestVpnPermission.launch(intent)
                return
            }
        }
        startSelectedServer()
    }

    /**
     * Shows the connecting look first, then restarts a running tunnel or starts a stopped one.
     */
    private fun startSelectedServer() {
        beginConnectingUi()
        if (homeViewModel.isRunning.value == true) {
            restartWithSelectedServer()
        } else {
            EngineController.start(this)
        }
    }

    /** Restarts the tunnel with the newly selected server: stops, waits half a second, then starts again. */
    private fun restartWithSelectedServer() {
        // Runs in the view model's scope: an activity recreated during the 500 ms pause (a
        // rotation, a theme change) does not cancel the start.
        beginConnectingUi()
        // The stop happens now from the activity, and the start is deferred.
        EngineController.stop(this)
        homeViewModel.viewModelScope.launch {
            // Short pause between stopping and starting the engine.
            delay(500L)
            // applicationContext is used because the coroutine may outlive this activity.
            EngineController.start(applicationContext)
        }
    }

    /** [timeoutMs] null skips auto-timeout (smart-connect owns the session until it resolves). */
    private fun beginConnectingUi(timeoutMs: Long? = 15_000L) {
        // When already running there is nothing to wait for. The screen goes straight to the
        // connected look, which also cancels any timeout, and no new timeout is armed.
        val alreadyRunning = homeViewModel.isRunning.value == true
        if (alreadyRunning) {
            applyRunningState(true)
            return
        }
        binding.tvConnectionState.text = getString(R.string.home_status_connecting)
        binding.tvDuration.text = getString(R.string.home_headline_connecting)
        setStatusDotColor(R.color.color_home_amber)
        startStatusDotBlink()
        stopStatusDotPulseRing()
        binding.ringProgress.setState(RingConnectionState.CONNECTING)
        stopPowerGlowPulse()
        binding.frameBrandCircle.setBackgroundResource(R.drawable.bg_brand_circle_off)
        binding.ivPowerIcon.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(this, R.color.color_home_amber)
        )
        // A new call replaces any earlier timeout, so only the latest connect attempt can time
        // out.
        connectTimeoutJob?.cancel()
        // With a null timeout, connectTimeoutJob stays null and nothing expires the connecting
        // look.
        connectTimeoutJob = timeoutMs?.let { ms ->
            lifecycleScope.launch {
                awaitConnectTimeout(ms)
            }
        }
    }

    /**
     * Cancels the timeout only; it does not change the visible state.
     */
    private fun endConnectingUi() {
        connectTimeoutJob?.cancel()
        connectTimeoutJob = null
    }

    /** Smooth alpha breathing of the status dot — not an on/off flicker. */
    private fun startStatusDotBlink() {
        // The guard prevents two blink chains from running in parallel on the same view.
        if (statusDotBlinking) return
        statusDotBlinking = true
        blinkStatusDotOnce()
    }

    /**
     * Each cycle fades to 0.35 over 500 ms and back over 500 ms. Each leg checks the flag before
     * scheduling the next one.
     */
    private fun blinkStatusDotOnce() {
        binding.viewStatusDot.animate()
            .alpha(0.35f)
            .setDuration(500L)
            .withEndAction {
                if (!statusDotBlinking) return@withEndAction
                binding.viewStatusDot.animate()
                    .alpha(1f)
                    .setDuration(500L)
                    .withEndAction {
                        if (statusDotBlinking) blinkStatusDotOnce()
                    }
                    .start()
            }
            .start()
    }

    /**
     * Cancelling the view's animator drops the pending end action, so the chain stops at once;
     * alpha is then reset to fully opaque.
     */
    private fun stopStatusDotBlink() {
        statusDotBlinking = false
        binding.viewStatusDot.animate().cancel()
        binding.viewStatusDot.alpha = 1f
    }

    /** Spawns the expanding, fading ring around the live green dot. */
    private fun startStatusDotPulseRing() {
        // Returns early when already pulsing, so repeated connected states do not stack animators.
        if (statusDotPulseAnimator != null) return
        binding.viewStatusDotPulse.visibility = View.VISIBLE
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1600L
            repeatCount = ValueAnimator.INFINITE
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                val value = it.animatedValue as Float
                // Scale grows from 1 to 2.2 while alpha falls from 1 to 0. At value 0.5 the ring
                // is 1.6× and half transparent. The interpolator makes the growth fastest at the
                // start.
                val scale = 1f + 1.2f * value
                binding.viewStatusDotPulse.scaleX = scale
                binding.viewStatusDotPulse.scaleY = scale
                binding.viewStatusDotPulse.alpha = 1f - value
            }
        }
        animator.start()
        statusDotPulseAnimator = animator
    }

    private fun stopStatusDotPulseRing() {
        statusDotPulseAnimator?.cancel()
        statusDotPulseAnimator = null
        // INVISIBLE keeps the ring's layout space; the resets make the next start begin from the
        // rest size.
        binding.viewStatusDotPulse.visibility = View.INVISIBLE
        binding.viewStatusDotPulse.scaleX = 1f
        binding.viewStatusDotPulse.scaleY = 1f
        binding.viewStatusDotPulse.alpha = 1f
    }

    /** Elevation (shadow) pulse on the power button. */
    private fun startPowerGlowPulse() {
        if (powerGlowAnimator != null) return
        val density = resources.displayMetrics.density
        // Elevation runs between 2 dp and 16 dp in pixels. REVERSE makes each cycle 1.3 s up and
        // 1.3 s down.
        val animator = ValueAnimator.ofFloat(2f * density, 16f * density).apply {
            duration = 1300L
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { binding.powerBtn.cardElevation = it.animatedValue as Float }
        }
        animator.start()
        powerGlowAnimator = animator
    }

    private fun stopPowerGlowPulse() {
        powerGlowAnimator?.cancel()
        powerGlowAnimator = null
        // At rest the card has no elevation, below the pulse's 2 dp floor.
        binding.powerBtn.cardElevation = 0f
    }

    private fun startDurationTimer() {
        if (durationTimer != null) return
        connectStartElapsedMs = SystemClock.elapsedRealtime()
        // Long.MAX_VALUE makes the countdown effectively endless, with a tick every second. Only
        // the tick is used.
        durationTimer = object : CountDownTimer(Long.MAX_VALUE, 1_000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Measured against the connect start time rather than the ticks received.
                val totalSeconds =
                    (SystemClock.elapsedRealtime() - connectStartElapsedMs) / 1_000L
                // Example: 3,725 s gives 1:02:05; 125 s shows as 02:05, since hours appear only
                // when non-zero.
                val hours = totalSeconds / 3_600L
                val minutes = (totalSeconds % 3_600L) / 60L
                val seconds = totalSeconds % 60L
                val timerText = if (hours > 0L) {
                    "%d:%02d:%02d".format(hours, minutes, seconds)
                } else {
                    "%02d:%02d".format(minutes, seconds)
                }
                binding.tvDuration.text = getString(R.string.home_timer_connected, timerText)
            }

            override fun onFinish() {
                // Not reached (Long.MAX_VALUE).
            }
        }.apply { start() }
    }

    private fun stopDurationTimer() {
        // Nulls the field so the next connect starts a fresh clock, and puts the disconnected text
        // back.
        durationTimer?.cancel()
        durationTimer = null
        binding.tvDuration.text = getString(R.string.home_timer_disconnected)
    }

    // --------------------- quick actions ---------------------

    private fun handleAutoConnect() {
        // If VPN permission has not been granted yet, ask for it once, then try to connect.
        if (SettingsManager.isVpnMode()) {
            // Same consent flow as connectToSelectedServer, but the deferred action is the
            // auto-connect search.
            val intent = VpnService.prepare(this)
            if (intent != null) {
                pendingVpnAction = { runAutoConnect() }
                requestVpnPermission.launch(intent)
                return
            }
        }
        runAutoConnect()
    }

    private fun showActionToast(msg: String) {
        // Cancelling first lets a rapid second press restart the fade from zero. The sequence is a
        // 200 ms fade in, a 1.4 s hold, then a 300 ms fade out.
        binding.tvActionToast.animate().cancel()
        binding.tvActionToast.text = msg
        binding.tvActionToast.alpha = 0f
        binding.tvActionToast.animate()
            .alpha(1f)
            .setDuration(200L)
            .withEndAction {
                binding.tvActionToast.animate()
                    .alpha(0f)
                    .setStartDelay(1400L)
                    .setDuration(300L)
                    .start()
            }
            .start()
    }

    /** Visual feedback for quick actions — spins the icon in place on every press. */
    private fun spinQuickActionIcon(icon: View) {
        // Resetting to 0 before rotating by 360 gives a full upright turn on every press, even if
        // an earlier spin was cut short.
        icon.animate().cancel()
        icon.rotation = 0f
        icon.animate()
            .rotationBy(360f)
            .setDuration(600L)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }

    /**
     * Shuffle runs the auto-connect search, not a plain connect.
     */
    private fun onQuickActionShuffle() {
        spinQuickActionIcon(binding.ivShuffleIcon)
        showActionToast(getString(R.string.home_toast_shuffle))
        handleAutoConnect()
    }

    private fun onQuickActionRefresh() {
        spinQuickActionIcon(binding.ivRefreshIcon)
        showActionToast(getString(R.string.home_toast_refresh))
        // In the callback, the cache is cleared and the quota warning checked before the label
        // refresh, so the label reads fresh subscription names.
        homeViewModel.manualRefresh { result ->
            onSubscriptionRefreshed()
            refreshServerLabel()
            refreshBestPingList()
            // Summarise per-subscription results in a single toast instead of N.
            if (result.failureCount > 0 && result.successCount == 0) {
                toastError(R.string.toast_failure)
            } else {
                toastSuccess(R.string.toast_success)
            }
        }
    }

    private fun onQuickActionPing() {
        spinQuickActionIcon(binding.ivPingIcon)
        showActionToast(getString(R.string.home_toast_ping))
        // Once pinging finishes, the label and the ranked list are rebuilt from the new delays.
        homeViewModel.pingAllServers {
            refreshServerLabel()
            refreshBestPingList()
        }
    }

    /**
     * The flag is set before the connecting look, so the observer ignores state changes from the
     * start. No timeout is armed because the search decides the outcome.
     */
    private fun runAutoConnect() {
        autoConnectInProgress = true
        beginConnectingUi(timeoutMs = null)
        // The returned job is kept so a power press can cancel the search.
        autoConnectJob = homeViewModel.quickRandomConnect(
            context = this,
            onStatus = { name ->
                if (name.isNotBlank()) {
                    // Only non-blank candidate names produce a toast.
                    toast(getString(R.string.smart_connect_trying, name))
                }
            },
            onDone = { found ->
                autoConnectInProgress = false
                autoConnectJob = null
                if (found) {
                    // On success the default 15-second timeout is armed. If the tunnel is already
                    // up, beginConnectingUi switches straight to the connected look instead.
                    refreshServerLabel()
                    beginConnectingUi()
                } else {
                    // On failure the disconnected look is applied directly, since the observer
                    // skipped updates during the search.
                    endConnectingUi()
                    applyRunningState(false)
                    // An empty server list gets its own message, separate from a failed search.
                    if (MmkvManager.decodeAllServerList().isEmpty()) {
                        toastError(R.string.smart_connect_no_candidates)
                    } else {
                        toastError(R.string.smart_connect_failed)
                    }
                }
            }
        )
    }
}
