/*
 * Drives the in-app notification dialog end to end against a BackendRule server whose
 * notification.json the test rewrites between steps. notificationDialog finds the newest showing
 * dialog that has a close button, and serve replaces the served notice, keeping id 7 while the
 * title, is_active and updated_at change. The single test runs its steps in order, each relying on
 * the state the previous one left: dismissed, then edited, then rechecked, then deactivated.
 */
package com.belvetec.ang.ui

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.belvetec.ang.AppHolder
import com.belvetec.ang.BackendRule
import com.belvetec.ang.Host
import com.belvetec.ang.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppNotificationCheckerTest {
    @get:Rule val backend = BackendRule()

    /**
     * Takes the last match, so after a reshow the newest notification dialog is the one asserted
     * on.
     */
    private fun notificationDialog(): Dialog? =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.btnNotificationClose) != null }

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun serve(title: String, active: Boolean, updatedAt: String) = File(backend.data, "notification.json").writeText(
        """{"id": 7, "title": "$title", "message": "Servers restart.", "is_active": $active, "updated_at": "$updatedAt"}""",
    )

    @Test
    fun activeNotificationShowsCloseKeepsItAwayRecheckRefreshesOrCloses() {
        // Cleared first because a dismissal stored earlier in the same process would otherwise
        // hide the notice.
        AppHolder.dismissedNotificationKey = null
        val host = Host()
        host.launch(Intent(host.app, PurchaseActivity::class.java))
        host.settle(1500)
        val shown = notificationDialog()!!
        assertEquals("Maintenance tonight", shown.text(R.id.tvNotificationTitle))
        assertEquals("Servers restart at 02:00.", shown.text(R.id.tvNotificationMessage))

        shown.findViewById<View>(R.id.btnNotificationClose).performClick()
        host.leaveAndReturn()
        host.settle(1500)
        assertNull(notificationDialog())

        // Edited on the server: it shows again when the app comes back.
        serve("Maintenance moved", true, "2026-12-16T08:00:00Z")
        // The same id with a newer updated_at is expected to count as a different notice, so the
        // earlier dismissal no longer hides it.
        host.leaveAndReturn()
        host.settle(1500)
        val edited = notificationDialog()!!
        assertEquals("Maintenance moved", edited.text(R.id.tvNotificationTitle))

        serve("Maintenance done", true, "2026-12-16T09:00:00Z")
        edited.findViewById<View>(R.id.btnNotificationRecheck).performClick()
        host.settle(1500)
        assertEquals("Maintenance done", edited.text(R.id.tvNotificationTitle))

        serve("Maintenance done", false, "2026-12-16T10:00:00Z")
        edited.findViewById<View>(R.id.btnNotificationRecheck).performClick()
        host.settle(1500)
        assertFalse(edited.isShowing)
    }
}
