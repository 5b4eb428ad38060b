package com.belvetec.ang.handler

import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.view.View
import android.widget.TextView
import com.belvetec.ang.AppHolder
import com.belvetec.ang.AngApplication
import com.belvetec.ang.Host
import com.belvetec.ang.R
import com.belvetec.ang.dto.SubscriptionUpdateResult
import com.belvetec.ang.dto.entities.ProfileItem
import com.belvetec.ang.dto.entities.SubscriptionItem
import com.belvetec.ang.ui.HomeActivity
import com.belvetec.ang.ui.MainActivity
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SubscriptionImportTest {
    private val servers = mutableListOf<HttpServer>()

    /** Replies wait while this is closed: the network answers after the screen is up, as a real one may. */
    @Volatile
    private var gate = CountDownLatch(0)

    @After
    fun stopServers() = servers.forEach { it.stop(0) }

    /** Serves [body] (null: 404) with [headers] on 127.0.0.1 for the test; returns its URL. */
    private fun serve(body: String?, headers: Map<String, String> = emptyMap()): String {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { ex ->
            gate.await(5, TimeUnit.SECONDS)
            headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
            val bytes = body.orEmpty().toByteArray()
            ex.sendResponseHeaders(if (body == null) 404 else 200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        servers += server
        return "http://127.0.0.1:${server.address.port}/sub"
    }

    private fun base64(text: String) = Base64.encodeToString(text.toByteArray(), Base64.NO_WRAP)

    private fun profiles(subId: String) = MmkvManager.decodeServerList(subId).map { MmkvManager.decodeServerConfig(it)!! }

    private fun deepLink(host: Host, url: String) {
        gate = CountDownLatch(1)
        host.launch(Intent(Intent.ACTION_VIEW, Uri.parse("fastray://import?url=" + Uri.encode(url))).setPackage(host.app.packageName))
        gate.countDown()
        host.settle(2000)
    }

    @Test
    fun deepLinkImportsTheSubscriptionAndOpensSubscriptions() {
        val url = serve(base64("trojan://p1@a.example:443#A\nvless://u2@b.example:8443?security=tls#B"))
        val host = Host()
        deepLink(host, url)
        assertTrue(host.front() is MainActivity)
        assertEquals("Done", ShadowToast.getTextOfLatestToast())
        val (subId, sub) = MmkvManager.decodeSubscriptions().single()
        assertEquals("127.0.0.1" to url, sub.remarks to sub.url)
        assertEquals(listOf("A", "B"), profiles(subId).map { it.remarks })
        // A theme or font change recreates Home with its link intent: the link is not imported again.
        AngApplication.application.recreateAllActivities(null)
        host.settle(2000)
        assertEquals(1, MmkvManager.decodeSubscriptions().size)
    }

    @Test
    fun deepLinkToAUrlServingNothingGivesTheFailureToast() {
        val host = Host()
        deepLink(host, serve(""))
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast())
        assertTrue(MmkvManager.decodeSubscriptions().isEmpty())
    }

    @Test
    fun homeRefreshReplacesServersAndShowsUsageAndTheLowQuotaAlert() {
        val gib = 1L shl 30
        val expire = System.currentTimeMillis() / 1000 + 2 * 86_400 - 100
        val url = serve(
            "trojan://p1@a.example:443#A\nss://${base64("aes-256-gcm:pw")}@c.example:8388#C",
            mapOf(
                "subscription-userinfo" to "upload=$gib; download=${7 * gib}; total=${10 * gib}; expire=$expire",
                "profile-title" to "base64:" + base64("My VPN"),
            ),
        )
        val subId = MmkvManager.encodeSubscription("", SubscriptionItem("old", url))
        ConfigImportManager.importBatchConfig("trojan://p1@a.example:443#A\ntrojan://p2@b.example:443#B", subId, true)
        val selected = MmkvManager.getSelectServer()
        AppHolder.homeAutoRefreshDone = true
        val host = Host()
        val home = host.launch(Host.launcherIntent(host.app)) as HomeActivity
        home.findViewById<View>(R.id.btnRefresh).performClick()
        host.settle(2000)

        assertEquals(listOf("A", "C"), profiles(subId).map { it.remarks })
        assertEquals(selected, MmkvManager.decodeServerList(subId).first())
        assertEquals(selected, MmkvManager.getSelectServer())
        val text = { id: Int -> home.findViewById<TextView>(id).text.toString() }
        assertEquals("80%", text(R.id.tvUsagePercent))
        assertEquals("Days remaining: 2", text(R.id.tvUsageDays))
        assertEquals("Subscription: My VPN", text(R.id.tvSubscriptionName))
        assertEquals("Done", ShadowToast.getTextOfLatestToast())
        assertTrue(host.screenTexts().contains("Subscription running low"))

        stopServers()
        home.findViewById<View>(R.id.btnRefresh).performClick()
        host.settle(1000)
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shareLinksPlainAndBase64AreReadAndOtherLinesSkipped() {
        val vmess = """{"v":"2","ps":"VM","add":"vm.example","port":"443","id":"id1","scy":"auto"}"""
        val text = listOf(
            "vmess://" + base64(vmess),
            "vless://id2@vl.example:8443?security=reality#VL%201",
            "not a link",
            "trojan://pw3@tr.example:443#TR",
            "vless://no-port.example#X",
            "ss://" + base64("aes-256-gcm:pw4").trimEnd('=') + "@ss.example:8388#SS",
            "ss://" + base64("chacha20-ietf-poly1305:pw5@ss2.example:8389") + "#SS2",
            "hysteria2://pw6@hy.example:443/?sni=x#HY",
            "socks://u:p@so.example:1080#S",
        ).joinToString("\r\n")
        val expected = listOf(
            ProfileItem("vmess", "VM", "s1", "vm.example", 443, "id1", "auto"),
            ProfileItem("vless", "VL 1", "s1", "vl.example", 8443, "id2", ""),
            ProfileItem("trojan", "TR", "s1", "tr.example", 443, "pw3", ""),
            ProfileItem("ss", "SS", "s1", "ss.example", 8388, "pw4", "aes-256-gcm"),
            ProfileItem("ss", "SS2", "s1", "ss2.example", 8389, "pw5", "chacha20-ietf-poly1305"),
            ProfileItem("hysteria2", "HY", "s1", "hy.example", 443, "pw6", ""),
        )
        assertEquals(6 to 0, ConfigImportManager.importBatchConfig(text, "s1", true))
        assertEquals(expected, profiles("s1"))
        // A base64 body holds the same servers; without append the old ones go.
        assertEquals(6 to 0, ConfigImportManager.importBatchConfig(base64(text), "s1", false))
        assertEquals(expected, profiles("s1"))
    }

    @Test
    fun headerRulesAndFailedFetches() {
        val plain = SubscriptionItem("plain", serve("trojan://p@a.example:443#A", mapOf("profile-title" to "Plain")))
        plain.trafficTotalBytes = 1L
        val ok = MmkvManager.encodeSubscription("", plain)
        val missing = MmkvManager.encodeSubscription("", SubscriptionItem("404", serve(null)))
        ConfigImportManager.importBatchConfig("trojan://q@b.example:443#B", missing, true)
        val refused = serve("").also { servers.removeAt(servers.size - 1).stop(0) }
        MmkvManager.encodeSubscription("", SubscriptionItem("refused", refused))

        assertEquals(SubscriptionUpdateResult(1, 2), SubscriptionRefreshManager.updateConfigViaSubAll())
        val sub = MmkvManager.decodeSubscription(ok)!!
        // No subscription-userinfo header: usage unknown.
        assertNull(sub.trafficUsedBytes ?: sub.trafficTotalBytes ?: sub.trafficExpireEpochSeconds)
        assertEquals("Plain", sub.providerTitle)
        assertTrue(sub.lastUpdated > 0)
        // A failed fetch keeps the subscription's servers.
        assertEquals(listOf("B"), profiles(missing).map { it.remarks })
    }
}
