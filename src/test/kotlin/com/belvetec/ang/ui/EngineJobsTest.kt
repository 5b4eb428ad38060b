/*
 * Runs the connection engine from Home against ServerSockets on the loopback address. Host uses a
 * real clock, so background work and timeouts take real time. Alpha and Beta point at open
 * listeners, and Closed points at a port whose listener was closed at once; every socket is kept
 * in sockets and closed after each test. Tests poll with await, which settles the app in 50 ms
 * steps until a condition holds. They then read Home's state text, the delays and selection stored
 * in MmkvManager, and the tun recorded by ShadowVpnBuilder.
 */
package com.belvetec.ang.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import com.google.android.material.card.MaterialCardView
import com.belvetec.ang.AppHolder
import com.belvetec.ang.Host
import com.belvetec.ang.R
import com.belvetec.ang.ShadowVpnBuilder
import com.belvetec.ang.dto.entities.ProfileItem
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.handler.SettingsChangeManager
import java.io.Closeable
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService

/**
 * Ping, connect, shuffle, best-ping rows, the startup dialog and the restart after a settings
 * change: the engine driven from Home, against listeners on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner::class)
class EngineJobsTest {
    private val sockets = mutableListOf<Closeable>()
    /**
     * Opened at construction, so their ephemeral ports are known when storeServers saves the
     * profiles.
     */
    private val alphaListener = listener()
    private val betaListener = listener()
    private lateinit var alpha: String
    private lateinit var beta: String
    private lateinit var closed: String
    private val host = Host(realClock = true)
    private lateinit var home: HomeActivity

    @Before
    fun storeServers() {
        alpha = server("Alpha", alphaListener.localPort)
        beta = server("Beta", betaListener.localPort)
        // The listener is opened and closed at once, so nothing accepts on that port and its
        // server test is expected to fail.
        closed = server("Closed", listener().apply { close() }.localPort)
    }

    /** Home from the launcher; the startup dialog only when [startupDialog]. */
    private fun launch(startupDialog: Boolean = false) {
        // True marks the startup refresh as already done, so only launch(true) brings up the
        // startup dialog.
        AppHolder.homeAutoRefreshDone = !startupDialog
        home = host.launch(Host.launcherIntent(host.app)) as HomeActivity
    }

    @After
    fun closeListeners() = sockets.forEach { it.close() }

    @Test
    fun pingAllStoresDelaysAndListsReachableServersFastestFirst() {
        launch()
        click(R.id.btnPing)
        // Both conditions are needed, because a null progress alone could also hold before the
        // batch has begun.
        await { home.homeViewModel.testProgress.value == null && bestPingNames().isNotEmpty() }
        val delays = listOf(alpha, beta).associateWith { MmkvManager.decodeServerAffiliationInfo(it)!!.testDelayMillis }
        assertTrue(delays.values.all { it > 0 })
        assertEquals(-1L, MmkvManager.decodeServerAffiliationInfo(closed)!!.testDelayMillis)
        // Reachable servers are expected in ascending delay order; Closed, at -1, must not be
        // listed.
        assertEquals(delays.entries.sortedBy { it.value }.map { name(it.key) }, bestPingNames())
    }

    @Test
    fun powerButtonConnectsLeavingPerAppOutThenDisconnects() {
        // The switch is on and the set names one package, so the built tun must exclude that
        // package.
        MmkvManager.encodeSettings("pref_per_app_proxy", true)
        MmkvManager.encodeSettings("pref_per_app_proxy_set", setOf("org.example.bypassed"))
        launch()
        click(R.id.powerBtn)
        await { state() == "Connected" }
        assertTrue(host.events.contains("system screen: com.android.vpndialogs.ConfirmDialog"))
        val tun = ShadowVpnBuilder.established!!
        assertEquals(listOf("org.example.bypassed"), tun.disallowedApps)
        // A single default route sends all IPv4 traffic through the tun.
        assertEquals(listOf("0.0.0.0/0"), tun.routes)
        // Advancing the main looper by three seconds must move the duration text to 00:03.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("Connected for 00:03", text(R.id.tvDuration))

        // Recreated while connected: the old screen's timer and pulses end with it.
        val oldTimer = home.findViewById<TextView>(R.id.tvDuration)
        val oldPower = home.findViewById<MaterialCardView>(R.id.powerBtn)
        val oldPulse = home.findViewById<View>(R.id.viewStatusDotPulse)
        recreateHome()
        // A snapshot of the old screen's views taken right after recreation; two more seconds must
        // leave all three unchanged.
        val frozen = listOf(oldTimer.text, oldPower.cardElevation, oldPulse.scaleX)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(frozen, listOf(oldTimer.text, oldPower.cardElevation, oldPulse.scaleX))

        click(R.id.powerBtn)
        await { state() == "Disconnected" }
        // Disconnecting must also stop every service that Host saw started.
        assertTrue(host.services.isEmpty())
    }

    @Test
    fun connectRules() {
        // With a null prepare result the app sees VPN consent as already given, so no confirm
        // dialog is shown.
        ShadowVpnService.setPrepareResult(null)
        launch()
        // A start against a closed port shows the core's error.
        MmkvManager.setSelectServer(closed)
        click(R.id.powerBtn)
        await { ShadowToast.getTextOfLatestToast()?.startsWith("Connection failed: ") == true }
        assertEquals("Disconnected", state())

        // The service never answers: after 15 s the button is reset.
        MmkvManager.setSelectServer(alpha)
        // Only the main looper is idled here, not Host.settle, so the 15-second timeout can be
        // stepped exactly.
        home.findViewById<View>(R.id.powerBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Connecting", state())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        assertEquals("Disconnected", state())
        assertEquals(home.getString(R.string.home_connect_timeout), ShadowToast.getTextOfLatestToast())

        // No server selected.
        MmkvManager.removeServer(alpha)
        // Forgets earlier service starts, so this click is judged on its own.
        shadowOf(home.application).clearStartedServices()
        click(R.id.powerBtn)
        assertEquals(home.getString(R.string.toast_no_server_selected_yet), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shuffleConnectsAServerWithAMeasuredDelay() {
        // Beta has a measured 20 ms, Closed failed with -1 and Alpha has no stored delay, so Beta
        // is the only server expected to be picked.
        MmkvManager.encodeServerTestDelayMillis(beta, 20)
        MmkvManager.encodeServerTestDelayMillis(closed, -1)
        launch()
        click(R.id.btnShuffle)
        await { state() == "Connected" }
        assertEquals(beta, MmkvManager.getSelectServer())
    }

    @Test
    fun bestPingRowConnectsItAndRestartsWhenConnected() {
        MmkvManager.encodeServerTestDelayMillis(alpha, 30)
        MmkvManager.encodeServerTestDelayMillis(beta, 20)
        launch()
        clickRow("Beta")
        await { state() == "Connected" }
        assertEquals(beta, MmkvManager.getSelectServer())
        val first = ShadowVpnBuilder.established

        // Not settled, so the recreate below lands inside the pause between stopping and
        // restarting.
        clickRow("Alpha", settle = false)
        // Recreated (a rotation) within the restart's pause: the engine still comes back.
        recreateHome()
        await { state() == "Disconnected" }
        // The restart's pause is waited out on the main looper before the engine is expected to be
        // back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        await { state() == "Connected" }
        assertEquals(alpha, MmkvManager.getSelectServer())
        // A different tun shows the engine really stopped and started again instead of keeping the
        // first.
        assertNotSame(first, ShadowVpnBuilder.established)
    }

    @Test
    fun startupDialogUpdatesThenConnectsAndShowsTheServer() {
        ShadowVpnService.setPrepareResult(null)
        launch(startupDialog = true)
        val dialog = ShadowDialog.getLatestDialog()
        val titles = mutableListOf<String>()
        // Records every title the dialog shows, in order, since only the last one is visible
        // afterwards.
        dialog.findViewById<TextView>(R.id.tvStartupTitle).doAfterTextChanged { titles += it.toString() }
        dialog.findViewById<View>(R.id.btnUpdateConnect).performClick()
        await { titles.lastOrNull() == "You're connected" }
        // The updating state while subscriptions refresh, the connecting state once done.
        assertEquals(listOf("Updating subscriptions", "Connecting…", "You're connected"), titles.distinct())
        val selected = MmkvManager.getSelectServer()!!
        val ping = MmkvManager.decodeServerAffiliationInfo(selected)!!.testDelayMillis
        assertEquals(
            "Connected to ${name(selected)} $ping ms",
            dialog.findViewById<TextView>(R.id.tvStartupDesc).text.toString()
        )
        assertEquals("Connected", state())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun smartConnectEndsAtTheFirstSuccessAndFailsWhenNoneAnswers() {
        ShadowVpnService.setPrepareResult(null)
        // Beta's accept queue is full, so its test hangs until it times out.
        betaListener.close()
        // A backlog of 1, then filled, leaves a listener whose further connects hang instead of
        // being refused.
        val hanging = listener(backlog = 1).also { fill(it) }
        // Reusing Beta's guid points the same profile at the hanging listener.
        MmkvManager.encodeServerConfig(beta, ProfileItem("vless", "Beta", "", "127.0.0.1", hanging.localPort))
        launch()
        var result: Boolean? = null
        home.homeViewModel.smartConnect(home, {}, { result = it })
        await { result != null && state() == "Connected" }
        assertEquals(true, result)
        assertEquals(alpha, MmkvManager.getSelectServer())
        // Smart connect reports success at Alpha while Beta's test is still waiting, so progress
        // is still non-null here.
        assertNotNull("the batch still runs", home.homeViewModel.testProgress.value)
        // The wait is longer than await's default four seconds, to give the hanging test time to
        // end.
        await(8_000) { home.homeViewModel.testProgress.value == null }

        // With both listeners gone no server answers, and smart connect must report false.
        alphaListener.close()
        hanging.close()
        result = null
        home.homeViewModel.smartConnect(home, {}, { result = it })
        await { result != null }
        assertEquals(false, result)
        assertEquals("Disconnected", state())
    }

    @Test
    fun requestedRestartRestartsOnlyARunningEngineWhenHomeResumes() {
        ShadowVpnService.setPrepareResult(null)
        launch()
        SettingsChangeManager.makeRestartService()
        visitSettings()
        // With the engine stopped, the restart request is consumed without starting the VPN
        // service.
        assertFalse(host.events.any { it.startsWith("service started: V2RayVpn") })
        assertFalse(SettingsChangeManager.consumeRestartService())

        click(R.id.powerBtn)
        await { state() == "Connected" }
        val first = ShadowVpnBuilder.established
        SettingsChangeManager.makeRestartService()
        visitSettings()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // A new tun while Connected shows that the request restarted the running engine.
        await { state() == "Connected" && ShadowVpnBuilder.established !== first }
    }

    /**
     * Goes to Settings and straight back, so Home resumes and handles any pending restart request.
     */
    private fun visitSettings() {
        click(R.id.navSettings)
        host.front()!!.findViewById<View>(R.id.navConnect).performClick()
        host.settle()
        assertTrue(host.front() is HomeActivity)
    }

    /**
     * Port 0 asks for a free ephemeral port; each socket is tracked so closeListeners can close
     * it.
     */
    private fun listener(backlog: Int = 50) =
        ServerSocket(0, backlog, InetAddress.getLoopbackAddress()).also { sockets += it }

    /** Connects until the listener's accept queue is full (a further connect times out). */
    private fun fill(listener: ServerSocket) {
        repeat(8) {
            val client = Socket().also { sockets += it }
            try {
                client.connect(listener.localSocketAddress, 300)
            } catch (e: IOException) {
                // A failed connect means the queue is full, so filling stops; eight attempts cap
                // the loop.
                return
            }
        }
    }

    private fun server(name: String, port: Int) =
        MmkvManager.encodeServerConfig("", ProfileItem("vless", name, "", "127.0.0.1", port))

    private fun name(guid: String) = MmkvManager.decodeServerConfig(guid)!!.remarks

    private fun text(id: Int) = home.findViewById<TextView>(id).text.toString()

    private fun state() = text(R.id.tvConnectionState)

    private fun click(id: Int) {
        host.front()!!.findViewById<View>(id).performClick()
        host.settle(100)
    }

    private fun bestPingRows() = home.findViewById<ViewGroup>(R.id.layoutBestPingList)
        .let { list -> (0 until list.childCount).map { list.getChildAt(it) } }

    private fun bestPingNames() = bestPingRows().map { it.findViewById<TextView>(R.id.tvBestPingName).text.toString() }

    private fun clickRow(name: String, settle: Boolean = true) {
        bestPingRows().first { it.findViewById<TextView>(R.id.tvBestPingName).text == name }
            .findViewById<View>(R.id.rowBestPing).performClick()
        if (settle) host.settle(100)
    }

    private fun recreateHome() {
        val old = home
        old.recreate()
        host.settle(100)
        // recreate() builds a new instance, so home is pointed at the front activity; otherwise
        // later lookups would read the old screen.
        home = host.front() as HomeActivity
        assertNotSame(old, home)
    }

    /** Settles until [done] holds, failing after [ms]. */
    private fun await(ms: Long = 4_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!done()) {
            // The failure message lists the screen texts to show where the flow stopped.
            assertTrue("timed out: ${host.screenTexts()}", System.currentTimeMillis() < end)
            host.settle(50)
        }
    }
}
