/*
 * Tests the subscriptions screen (MainActivity): the grouped list, group actions, selection, the
 * add dialog and a subscription fetched over HTTP. sub and server store data in MmkvManager. rows
 * reads the GroupedServerAdapter's current list as short strings. tap lays out the RecyclerView,
 * clicks a row or one of its views, then settles. Servers appear under an expanded group's header,
 * so row positions shift as groups open.
 */
package com.belvetec.ang.ui

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvetec.ang.Host
import com.belvetec.ang.R
import com.belvetec.ang.dto.entities.ProfileItem
import com.belvetec.ang.dto.entities.SubscriptionItem
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.handler.SettingsChangeManager
import com.belvetec.ang.service.V2RayTestService
import com.belvetec.ang.util.MessageUtil
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * The link is derived from the remarks; used and total stay null unless given.
     */
    private fun sub(remarks: String, pinned: Boolean = false, used: Long? = null, total: Long? = null) =
        MmkvManager.encodeSubscription("", SubscriptionItem(remarks, "https://sub.example/$remarks", pinned = pinned, trafficUsedBytes = used, trafficTotalBytes = total))

    private fun server(subId: String, remarks: String) =
        MmkvManager.encodeServerConfig("", ProfileItem("trojan", remarks, subId, "127.0.0.1", 443, "pw"))

    private fun recycler(host: Host) = host.front()!!.findViewById<RecyclerView>(R.id.recyclerView)

    /** The list as rows the user reads: H:name:count, C:country, S:server (* = selected). */
    private fun rows(host: Host) = (recycler(host).adapter as GroupedServerAdapter).currentList.map {
        when (it) {
            is GroupListItem.Header -> "H:${it.remarks}:${it.count}"
            is GroupListItem.CountryHeader -> "C:${it.countryName}"
            is GroupListItem.ServerRow -> "S:${it.profile.remarks}" + if (it.isSelected) "*" else ""
        }
    }

    /** Lays the list out, so its rows are views. */
    private fun layout(host: Host) = recycler(host).apply {
        // Exact specs of 1080 by 6000 make the list tall enough to bind every row the tests touch.
        val spec = { px: Int -> View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY) }
        measure(spec(1080), spec(6000))
        layout(0, 0, 1080, 6000)
    }

    /** Taps view [id] (the row itself when 0) of row [position], then lets the app work. */
    private fun tap(host: Host, position: Int, id: Int = 0, settle: Boolean = true) {
        // findViewHolderForAdapterPosition returns null for an unbound position, which the layout
        // above prevents for the rows used here.
        val row = layout(host).findViewHolderForAdapterPosition(position)!!.itemView
        (if (id == 0) row else row.findViewById(id)).performClick()
        if (settle) host.settle()
    }

    private fun click(activity: Activity?, id: Int) = activity!!.findViewById<View>(id).performClick()

    @Test
    fun bottomNavShowsGroupsAndASelectedServerReachesHome() {
        // 8.6 GB used of 10 GB leaves 14%, the "14% left" checked below.
        val alpha = sub("Alpha", used = 8_600_000_000L, total = 10_000_000_000L)
        sub("Beta")
        val frankfurt = server(alpha, "Frankfurt")
        MmkvManager.encodeServerTestDelayMillis(frankfurt, 120L)
        val amsterdam = server(alpha, "Amsterdam")
        server(sub("Gamma"), "Dallas")
        val host = Host()
        host.launch(Host.launcherIntent(host.app))
        click(host.front(), R.id.navSubscriptions)
        host.settle()
        assertTrue(host.front() is MainActivity)
        // Groups start collapsed, and Beta is listed with 0 servers.
        assertEquals(listOf("H:Alpha:2", "H:Beta:0", "H:Gamma:1"), rows(host))

        // Tapping Alpha's header expands it, with Frankfurt shown as selected.
        tap(host, 0)
        assertEquals(listOf("H:Alpha:2", "S:Frankfurt*", "S:Amsterdam", "H:Beta:0", "H:Gamma:1"), rows(host))
        layout(host)
        val texts = host.screenTexts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Alpha (2)", "14% left", "120 ms")))

        // With the engine running, selecting asks Home to restart it with the new server.
        MessageUtil.sendMsg2UI(host.app, 11, "")
        host.settle()
        // Position 2 is Amsterdam now that Alpha is open; the tap targets its info area.
        tap(host, 2, R.id.infoContainer)
        assertEquals(amsterdam, MmkvManager.getSelectServer())
        assertEquals(listOf("S:Frankfurt", "S:Amsterdam*"), rows(host).subList(1, 3))
        assertTrue(SettingsChangeManager.consumeRestartService())

        click(host.front(), R.id.navConnect)
        host.settle()
        // Home's label follows the stored selection.
        assertEquals("Amsterdam", host.front()!!.findViewById<TextView>(R.id.tvOperatorLabel).text.toString())
    }

    @Test
    fun groupActionsPingPinAndDelete() {
        val alpha = sub("Alpha")
        val frankfurt = server(alpha, "Frankfurt")
        server(sub("Beta"), "Dallas")
        val host = Host()
        host.launch(Intent(host.app, MainActivity::class.java))

        // Ping asks the test service to test that group's servers.
        tap(host, 0, R.id.btnGroupPing, settle = false)
        var request: Intent? = null
        // The service start is polled up to 100 times, 20 ms apart, because the tap was not
        // settled.
        for (i in 0 until 100) {
            request = shadowOf(host.app).peekNextStartedService() ?: run { Thread.sleep(20); null }
            if (request != null) break
        }
        assertEquals(V2RayTestService::class.java.name, request!!.component!!.className)
        // The request's content extra must include Frankfurt's guid.
        assertTrue(request.getStringExtra("content")!!.contains(frankfurt))
        // Cleared so later steps do not see this start.
        shadowOf(host.app).clearStartedServices()

        // Position 1 is Beta, since Alpha stays collapsed after the ping.
        tap(host, 1, R.id.btnGroupMore)
        val pin = ShadowDialog.getLatestDialog()
        assertEquals("Pin to top", pin.findViewById<TextView>(R.id.tvRowPin).text.toString())
        pin.findViewById<View>(R.id.rowPin).performClick()
        host.settle()
        assertEquals(listOf("H:Beta:1", "H:Alpha:1"), rows(host))

        // Beta is now first, and its menu offers Unpin.
        tap(host, 0, R.id.btnGroupMore)
        assertEquals("Unpin", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvRowPin).text.toString())
        ShadowDialog.getLatestDialog().dismiss()

        // Position 1 is now Alpha; deleting the group must also remove its server, leaving only
        // Dallas.
        tap(host, 1, R.id.btnGroupMore)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.rowDelete).performClick()
        host.settle()
        assertEquals(listOf("H:Beta:1"), rows(host))
        assertNull(MmkvManager.decodeServerConfig(frankfurt))
        assertEquals(1, MmkvManager.decodeAllServerList().size)
    }

    /** Pinned first, servers without a subscription in the default group, country headers per run of flags. */
    @Test
    fun homeServerButtonOpensTheSelectedGroupWithItsListRules() {
        // The country sort mode is what produces the C: rows; Plain, having no prefix, falls under
        // Other.
        MmkvManager.encodeSettings("pref_config_sort_mode", "country")
        val alpha = sub("Alpha")
        sub("Beta", pinned = true)
        server(alpha, "\uD83C\uDDE9\uD83C\uDDEA Frankfurt")
        server(alpha, "\uD83C\uDDE9\uD83C\uDDEA Berlin")
        server(alpha, "\uD83C\uDDFA\uD83C\uDDF8 Dallas")
        server(alpha, "Plain")
        // A blank subscription id puts Loose in the default group, whose header has empty remarks
        // and comes last as H::1.
        server("", "Loose")
        val host = Host()
        host.launch(Host.launcherIntent(host.app))
        // The button on Home opens the list with the selected server's group, Alpha, expanded.
        click(host.front(), R.id.btnChooseFromAllConfigs)
        host.settle()
        assertEquals(
            listOf(
                "H:Beta:0", "H:Alpha:4", "C:Germany", "S:\uD83C\uDDE9\uD83C\uDDEA Frankfurt*", "S:\uD83C\uDDE9\uD83C\uDDEA Berlin",
                "C:United States", "S:\uD83C\uDDFA\uD83C\uDDF8 Dallas", "C:Other", "S:Plain", "H::1",
            ),
            rows(host),
        )
    }

    @Test
    fun addDialogRefusesABlankLinkAndPastesTheClipboard() {
        val host = Host()
        host.launch(Intent(host.app, MainActivity::class.java))
        click(host.front(), R.id.btnAddSubscription)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.btnAddSubscriptionScan).visibility)
        dialog.findViewById<EditText>(R.id.etAddSubscriptionLink).setText("  ")
        // Two spaces count as blank: the dialog stays open, a toast asks for a link and nothing is
        // stored.
        dialog.findViewById<View>(R.id.btnAddSubscriptionConfirm).performClick()
        host.settle()
        assertEquals("Enter a subscription link first", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        assertTrue(MmkvManager.decodeSubscriptions().isEmpty())

        // Paste reads the text just put on the system clipboard.
        host.app.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText("", "https://sub.example/x"))
        dialog.findViewById<View>(R.id.btnAddSubscriptionPaste).performClick()
        assertEquals("https://sub.example/x", dialog.findViewById<EditText>(R.id.etAddSubscriptionLink).text.toString())
    }

    /** Needs the real ConfigImportManager and SubscriptionRefreshManager. */
    @Test
    fun addingAServedLinkBringsItsServersAndRefreshReadsItAgain() {
        // body is a var read by the handler on each request, so appending to it changes what the
        // next fetch returns.
        var body = "trojan://pw@127.0.0.1:1234#Test"
        // Port 0 binds a free loopback port; the link below uses whichever port was chosen.
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/sub") { ex ->
            val bytes = body.toByteArray()
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        http.start()
        try {
            val host = Host()
            host.launch(Intent(host.app, MainActivity::class.java))
            click(host.front(), R.id.btnAddSubscription)
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(R.id.etAddSubscriptionLink).setText("http://127.0.0.1:${http.address.port}/sub")
            dialog.findViewById<View>(R.id.btnAddSubscriptionConfirm).performClick()
            // Three seconds of settling lets the fetch and import finish before the toast and the
            // list are read.
            host.settle(3000)
            assertEquals("Done", ShadowToast.getTextOfLatestToast())
            assertEquals(1, rows(host).size)
            // The header's count suffix shows one imported server.
            assertTrue(rows(host)[0], rows(host)[0].endsWith(":1"))
            assertEquals("Test", MmkvManager.decodeServerConfig(MmkvManager.decodeAllServerList()[0])!!.remarks)

            body += "\ntrojan://pw@127.0.0.1:1235#Second"
            tap(host, 0, R.id.btnGroupRefresh)
            host.settle(3000)
            // Refreshing the same link must fetch it again and now find two servers.
            assertTrue(rows(host)[0], rows(host)[0].endsWith(":2"))
        } finally {
            // Stopped in finally, so a failing assertion still frees the port.
            http.stop(0)
        }
    }
}
