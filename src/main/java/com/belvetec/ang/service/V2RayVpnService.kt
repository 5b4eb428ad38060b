/*
 * Runs starts and stops on one background thread in the order they arrive, while receivers and
 * lifecycle calls stay on the main thread. onStartCommand reads the selected server, goes
 * foreground and queues a start; a stop message queues a stop, and both first close whatever core
 * and interface exist. Any failed start closes both and ends the service.
 */
package com.belvetec.ang.service

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.VpnService
import android.os.ParcelFileDescriptor
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.belvetec.ang.AppConfig
import com.belvetec.ang.R
import com.belvetec.ang.dto.entities.ProfileItem
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.util.LogUtil
import com.belvetec.ang.util.MessageUtil
import com.belvetec.ang.util.Utils
import java.util.concurrent.Executors
import proxycore.ProxyCore

/**
 * The engine's VPN service: builds the VPN interface and runs the proxy core with the selected
 * server through it, in the foreground. Tells the screens 31 once started, 32 (the reason) when
 * the start failed and 41 once stopped; answers message 1 with 11 or 12 and stops on message 4.
 */
class V2RayVpnService : VpnService() {
    /** Starts and stops run one after another, off the main thread. */
    private val engine = Executors.newSingleThreadExecutor()
    /**
     * The lambda hands the socket the core passes to VpnService.protect, which keeps it outside
     * the tunnel so the core's own traffic does not loop back into it.
     */
    private val core = ProxyCore { protect(it) }
    private var tun: ParcelFileDescriptor? = null

    private val msgReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent?) {
            when (intent?.getIntExtra("key", 0)) {
                AppConfig.MSG_REGISTER_CLIENT -> MessageUtil.sendMsg2UI(
                    ctx,
                    if (core.isRunning) AppConfig.MSG_STATE_RUNNING else AppConfig.MSG_STATE_NOT_RUNNING,
                    ""
                )
                // Queued behind any start still running, so a stop sent during startup takes
                // effect after that start.
                AppConfig.MSG_STATE_STOP -> engine.execute { stopEngine() }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        ContextCompat.registerReceiver(
            this, msgReceiver, IntentFilter(AppConfig.BROADCAST_ACTION_SERVICE), Utils.receiverFlags()
        )
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Read on the main thread before queuing; null when nothing is selected, which startEngine
        // turns into a failure report.
        val config = MmkvManager.getSelectServer()?.let { MmkvManager.decodeServerConfig(it) }
        // Goes foreground before the slow start, because a service started with
        // startForegroundService must call startForeground within a short time.
        startForeground(NOTIFICATION_ID, notification(config?.remarks.orEmpty()))
        engine.execute { startEngine(config) }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        unregisterReceiver(msgReceiver)
        engine.shutdown()
        closeEngine()
        super.onDestroy()
    }

    /** (Re)starts the core with [config]; a failure is reported with its reason and ends the service. */
    private fun startEngine(config: ProfileItem?) {
        try {
            // Throws IllegalArgumentException with this text, which the catch below sends as the
            // reason.
            requireNotNull(config) { "no server selected" }
            closeEngine()
            // tun is set before core.start so that a failing start still has its interface closed
            // in the catch.
            val fd = establishInterface().also { tun = it }.fd
            core.start(config.server, config.serverPort, fd)
            MessageUtil.sendMsg2UI(this, AppConfig.MSG_STATE_START_SUCCESS, "")
        } catch (e: Exception) {
            LogUtil.e(AppConfig.TAG, "V2RayVpnService: failed to start the engine", e)
            closeEngine()
            MessageUtil.sendMsg2UI(this, AppConfig.MSG_STATE_START_FAILURE, e.message ?: e.toString())
            // Ends the service after the failure report, so it does not stay in the foreground
            // with no engine.
            stopSelf()
        }
    }

    private fun stopEngine() {
        closeEngine()
        MessageUtil.sendMsg2UI(this, AppConfig.MSG_STATE_STOP_SUCCESS, "")
        stopSelf()
    }

    private fun closeEngine() {
        core.stop()
        tun?.close()
        tun = null
    }

    /** The VPN interface: all IPv4 traffic, apps in `pref_per_app_proxy_set` left out when per-app is on. */
    private fun establishInterface(): ParcelFileDescriptor {
        val builder = Builder()
            .setSession(getString(R.string.app_name))
            .setMtu(1500)
            .addAddress("10.10.14.1", 30)
            .addRoute("0.0.0.0", 0)
            .addDnsServer("1.1.1.1")
        if (MmkvManager.decodeSettingsBool("pref_per_app_proxy")) {
            MmkvManager.decodeSettingsStringSet("pref_per_app_proxy_set")?.forEach {
                try {
                    builder.addDisallowedApplication(it)
                } catch (e: PackageManager.NameNotFoundException) {
                    // A package that is no longer installed is logged and skipped, so one stale
                    // entry does not stop the start.
                    LogUtil.e(AppConfig.TAG, "V2RayVpnService: app not installed: $it", e)
                }
            }
        }
        // Null when the VPN permission is not (or no longer) granted.
        return builder.establish() ?: throw IllegalStateException("VPN permission not granted")
    }

    /** The foreground notification, in its own channel. */
    private fun notification(serverName: String): Notification {
        // Creating a channel that already exists does not duplicate it, so this can run on every
        // start.
        NotificationManagerCompat.from(this).createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW)
                .setName(getString(R.string.app_name))
                .build()
        )
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_power_24dp)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(serverName)
            .setOngoing(true)
            .build()
    }

    private companion object {
        const val CHANNEL_ID = "engine"
        const val NOTIFICATION_ID = 1
    }
}
