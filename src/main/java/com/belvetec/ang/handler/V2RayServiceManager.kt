/*
 * Starting writes the selection, then starts the foreground VPN service; stopping sends a message
 * to the running service instead of calling it.
 */
package com.belvetec.ang.handler

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.belvetec.ang.AppConfig
import com.belvetec.ang.service.V2RayVpnService
import com.belvetec.ang.util.MessageUtil

/** Starts and stops the engine's service. */
object V2RayServiceManager {
    /** Starts the engine with [guid] (which becomes the selected server), else with the selected one. */
    fun startVService(context: Context, guid: String? = null) {
        if (!guid.isNullOrBlank()) MmkvManager.setSelectServer(guid)
        // With nothing selected, this returns without starting anything or saying why.
        if (MmkvManager.getSelectServer().isNullOrBlank()) return
        // The service must call startForeground soon after this, which V2RayVpnService does at
        // once in onStartCommand.
        ContextCompat.startForegroundService(context, Intent(context, V2RayVpnService::class.java))
    }

    fun stopVService(context: Context) {
        MessageUtil.sendMsg2Service(context, AppConfig.MSG_STATE_STOP, "")
    }
}
