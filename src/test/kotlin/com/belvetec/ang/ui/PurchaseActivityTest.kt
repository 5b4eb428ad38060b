/*
 * Drives the purchase screen under Robolectric against the backend held by BackendRule, whose
 * packages.json under backend.data supplies the plans. Each test builds a Host, launches an
 * activity, clicks views and calls settle before reading the front activity through host.front().
 * The row helpers read the children of layoutPlanList in order, so a list position is the position
 * on screen. Editing packages.json or stopping the backend partway through a test changes what the
 * next request sees, which is how the refused, failed and empty cases are reached.
 */
package com.belvetec.ang.ui

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import com.belvetec.ang.BackendRule
import com.belvetec.ang.Host
import com.belvetec.ang.R
import com.belvetec.ang.dto.entities.ProfileItem
import com.belvetec.ang.handler.MmkvManager
import com.google.gson.JsonParser
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PurchaseActivityTest {
    @get:Rule val backend = BackendRule()

    /**
     * Each child of layoutPlanList is one plan row, so the index used below is its position on
     * screen.
     */
    private fun rows(activity: PurchaseActivity) = activity.findViewById<ViewGroup>(R.id.layoutPlanList).children.toList()

    private fun texts(activity: PurchaseActivity, id: Int) = rows(activity).map { it.findViewById<TextView>(id).text.toString() }

    private fun text(activity: PurchaseActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Opens PurchaseActivity directly, skipping the launcher, and hands it back only after settle,
     * so the first plan request has had its chance to answer.
     */
    private fun openPurchase(host: Host) = host.launch(Intent(host.app, PurchaseActivity::class.java))
        .also { host.settle(1500) } as PurchaseActivity

    @Test
    fun purchaseTabListsActivePlansInSortOrderAndPickingOneUpdatesTheSummary() {
        // A server profile is saved before the Host is built, so this test goes through the
        // launcher with a server configured instead of using openPurchase.
        MmkvManager.encodeServerConfig("", ProfileItem("vless", "Frankfurt 1", "", "127.0.0.1", 443))
        val host = Host()
        host.launch(Host.launcherIntent(host.app))
        host.front()!!.findViewById<View>(R.id.navPurchase).performClick()
        host.settle(1500)
        val purchase = host.front() as PurchaseActivity

        // The stand-in's file lists them unsorted, with an inactive plan among them.
        assertEquals(listOf("Starter 10 GB", "Pro 50 GB", "Max 100 GB"), texts(purchase, R.id.tvPlanName))
        assertEquals(listOf("75,000", "250,000", "450,000"), texts(purchase, R.id.tvPlanAmount))
        assertEquals("3 plans available", text(purchase, R.id.tvPlanCount))
        // Before any pick, the summary holds the first plan in sort order, and only there does the
        // amount carry the Toman suffix.
        assertEquals("Starter 10 GB", text(purchase, R.id.tvSelectedPlanName))
        assertEquals("75,000 Toman", text(purchase, R.id.tvSelectedPlanPrice))
        assertTrue(purchase.findViewById<View>(R.id.btnBuy).isEnabled)

        // The click goes to the row's card rather than the row itself; the third row is Max 100
        // GB.
        rows(purchase)[2].findViewById<View>(R.id.cardPlanRow).performClick()
        host.settle(800)
        assertEquals("Max 100 GB", text(purchase, R.id.tvSelectedPlanName))
        assertEquals("450,000 Toman", text(purchase, R.id.tvSelectedPlanPrice))
    }

    @Test
    fun buyOpensTheOrdersCheckoutWithProgressAndBackClosesIt() {
        val host = Host()
        val purchase = openPurchase(host)
        // Buy posts an order for the selected plan, and checkout loads the checkout_url that comes
        // back, which ends in the order uuid.
        purchase.findViewById<View>(R.id.btnBuy).performClick()
        host.settle(1500)

        val checkout = host.front() as PurchaseCheckoutActivity
        val webView = checkout.findViewById<WebView>(R.id.webViewCheckout)
        assertTrue(shadowOf(webView).lastLoadedUrl.startsWith("https://game.example/checkout/"))
        val progress = checkout.findViewById<View>(R.id.progressCheckout)
        // The chrome client is driven by hand: progress below 100 shows the bar, and 100 hides it.
        shadowOf(webView).webChromeClient!!.onProgressChanged(webView, 40)
        assertEquals(View.VISIBLE, progress.visibility)
        shadowOf(webView).webChromeClient!!.onProgressChanged(webView, 100)
        assertEquals(View.GONE, progress.visibility)

        val toolbar = checkout.findViewById<Toolbar>(R.id.toolbarCheckout)
        // The navigation button is found as the toolbar's first ImageButton child.
        toolbar.children.first { it is ImageButton }.performClick()
        host.settle()
        assertTrue(host.front() is PurchaseActivity)
    }

    @Test
    fun refusedOrderFailureAndNoPackages() {
        val host = Host()
        val purchase = openPurchase(host)

        // The plan is withdrawn after the list loaded: the stand-in refuses it with its message
        // and the reloaded list no longer offers it.
        val packages = File(backend.data, "packages.json")
        val list = JsonParser.parseString(packages.readText()).asJsonArray
        // The backend reads packages.json again on every order request and refuses a package whose
        // is_active is false, even though the screen still lists it.
        list.first { it.asJsonObject["name"].asString == "Starter 10 GB" }.asJsonObject.addProperty("is_active", false)
        packages.writeText(list.toString())
        purchase.findViewById<View>(R.id.btnBuy).performClick()
        host.settle(1500)
        // The toast shows the message from the 422 body, and no checkout opens.
        assertEquals("This plan is not available.", ShadowToast.getTextOfLatestToast())
        assertTrue(host.front() is PurchaseActivity)
        assertEquals(listOf("Pro 50 GB", "Max 100 GB"), texts(purchase, R.id.tvPlanName))

        // The backend goes away after the list loaded: the failure toast, and buy can be tried again.
        backend.stop()
        purchase.findViewById<View>(R.id.btnBuy).performClick()
        host.settle(1500)
        // With no server reply, the toast falls back to the app's own purchase_order_failed
        // string.
        assertEquals(host.app.getString(R.string.purchase_order_failed), ShadowToast.getTextOfLatestToast())
        assertTrue(purchase.findViewById<View>(R.id.btnBuy).isEnabled)

        // With the backend down from the start: the empty state, and buy stays disabled.
        val again = openPurchase(Host())
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.layoutPackagesEmpty).visibility)
        assertEquals(0, rows(again).size)
        assertFalse(again.findViewById<View>(R.id.btnBuy).isEnabled)
    }
}
