package com.belvetec.ang.ui

import android.widget.TextView
import com.belvetec.ang.Host
import com.belvetec.ang.R
import com.belvetec.ang.dto.entities.ProfileItem
import com.belvetec.ang.handler.MmkvManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    @Test
    fun launcherOpensHomeWithTheSelectedServersName() {
        MmkvManager.encodeServerConfig("", ProfileItem("vless", "\uD83C\uDDE9\uD83C\uDDEA Frankfurt 1", "", "127.0.0.1", 443))
        val host = Host()
        val home = host.launch(Host.launcherIntent(host.app))
        assertTrue(home is HomeActivity)
        assertEquals("Frankfurt 1", home.findViewById<TextView>(R.id.tvOperatorLabel).text.toString())
    }

    @Test
    fun withNoServersHomeHandsOverToSubscriptions() {
        val host = Host()
        host.launch(Host.launcherIntent(host.app))
        assertTrue(host.front() is MainActivity)
    }
}
