/*
 * Checks the once-a-day remote notice on Home, whose text BackendRule serves from note.txt.
 * openHome launches Home in a new Host and collects the message of every showing alert that
 * carries the notice title. The last-check date stored in MmkvManager decides whether a new check
 * happens.
 */
package com.belvetec.ang.ui

import android.widget.TextView
import com.belvetec.ang.BackendRule
import com.belvetec.ang.Host
import com.belvetec.ang.R
import com.belvetec.ang.dto.entities.ProfileItem
import com.belvetec.ang.handler.MmkvManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DailyNoticeTest {
    @get:Rule val backend = BackendRule()
    /**
     * Formatted like the stored check date, so the two can be compared as plain strings.
     */
    private val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    @Before
    fun storeServer() {
        // A stored server keeps Home open; with none, launching hands over to the subscriptions
        // screen.
        MmkvManager.encodeServerConfig("", ProfileItem("vless", "Frankfurt 1", "", "127.0.0.1", 443))
    }

    /** Opens Home from the launcher and returns the notice alerts' texts. */
    private fun openHome(): List<String> {
        val host = Host()
        host.launch(Host.launcherIntent(host.app))
        host.settle(1500)
        val title = host.app.getString(R.string.home_remote_notice_title)
        return ShadowDialog.getShownDialogs()
            .filter { it.isShowing && it.findViewById<TextView>(R.id.tvAlertTitle)?.text == title }
            .map { it.findViewById<TextView>(R.id.tvAlertMessage).text.toString() }
    }

    @Test
    fun homeShowsTheNoticeOnceADay() {
        assertEquals(listOf("New servers in Frankfurt were added today."), openHome())
        File(backend.data, "note.txt").writeText("Another notice")
        // On the same day a changed note brings no second alert: the list still holds only the
        // first message.
        assertEquals(listOf("New servers in Frankfurt were added today."), openHome())
    }

    @Test
    fun aBlankOrFailedCheckCountsForTheDay() {
        // Backdating the stored check forces a fresh check when Home opens.
        MmkvManager.encodeLastNoteCheckDate("2000-01-01")
        File(backend.data, "note.txt").writeText(" \n")
        assertEquals(emptyList<String>(), openHome())
        assertEquals(today, MmkvManager.decodeLastNoteCheckDate())

        MmkvManager.encodeLastNoteCheckDate("2000-01-01")
        // Stopping the backend makes the check fail, and the failure must still record today's
        // date.
        backend.stop()
        assertEquals(emptyList<String>(), openHome())
        assertEquals(today, MmkvManager.decodeLastNoteCheckDate())
    }
}
