/*
 * Each start request becomes its own batch on Dispatchers.IO. One coroutine per server measures
 * and stores the delay, then the batch reports its end and stops that request.
 */
package com.belvetec.ang.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.belvetec.ang.AppConfig
import com.belvetec.ang.dto.TestServiceMessage
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.util.JsonUtil
import com.belvetec.ang.util.MessageUtil
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import proxycore.ProxyCore

/**
 * Measures servers' delays through the proxy core (message 7: the servers named, all when none),
 * in parallel. Each delay is stored (ms, or -1 when it failed) before 72 tells of a success; 73
 * gives the tasks left after each server, 74 the end of the batch.
 */
class V2RayTestService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val message = intent?.getStringExtra("content")
            ?.let { JsonUtil.fromJsonSafe(it, TestServiceMessage::class.java) }
        // A wrong key or unreadable content stops this request at once.
        if (intent?.getIntExtra("key", 0) != AppConfig.MSG_MEASURE_CONFIG || message == null) {
            stopSelf(startId)
            return START_NOT_STICKY
        }
        CoroutineScope(Dispatchers.IO).launch {
            testServers(message.serverGuids.ifEmpty { MmkvManager.decodeAllServerList() })
            MessageUtil.sendMsg2UI(this@V2RayTestService, AppConfig.MSG_MEASURE_CONFIG_FINISH, "")
            // stopSelf(startId) stops the service only when no later start has arrived, so an
            // earlier batch finishing does not end a newer one.
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }

    /**
     * coroutineScope returns only after every launched child ends, which is why 74 comes after
     * every 73.
     */
    private suspend fun testServers(guids: List<String>) = coroutineScope {
        // Counts down in completion order: three servers give 73 messages carrying "2", "1" and
        // "0".
        val left = AtomicInteger(guids.size)
        guids.forEach { guid ->
            launch {
                // A guid without a stored profile, or an exception from the measurement, stores
                // -1.
                val delay = MmkvManager.decodeServerConfig(guid)
                    ?.let { runCatching { ProxyCore.measureDelay(it.server, it.serverPort) }.getOrNull() }
                    ?: -1L
                MmkvManager.encodeServerTestDelayMillis(guid, delay)
                // A delay of exactly 0 is stored but sends no 72, and reads as untested.
                if (delay > 0L) MessageUtil.sendMsg2UI(this@V2RayTestService, AppConfig.MSG_MEASURE_CONFIG_SUCCESS, guid)
                MessageUtil.sendMsg2UI(
                    this@V2RayTestService, AppConfig.MSG_MEASURE_CONFIG_NOTIFY, left.decrementAndGet().toString()
                )
            }
        }
    }
}
