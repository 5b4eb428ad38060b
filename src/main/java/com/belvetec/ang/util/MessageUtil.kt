package com.belvetec.ang.util

import android.content.Context
import android.content.Intent
import com.belvetec.ang.AppConfig
import com.belvetec.ang.dto.TestServiceMessage
import com.belvetec.ang.service.V2RayTestService

/** Messages between the screens and the services, as broadcasts with a "key" and a "content". */
object MessageUtil {
    fun sendMsg2Service(ctx: Context, what: Int, content: String) {
        sendMsg(ctx, AppConfig.BROADCAST_ACTION_SERVICE, what, content)
    }

    fun sendMsg2UI(ctx: Context, what: Int, content: String) {
        sendMsg(ctx, AppConfig.BROADCAST_ACTION_ACTIVITY, what, content)
    }

    /** Starts the test service with [message]. */
    fun sendMsg2TestService(ctx: Context, message: TestServiceMessage) {
        val intent = Intent(ctx, V2RayTestService::class.java)
        intent.putExtra("key", message.key)
        intent.putExtra("content", JsonUtil.toJson(message))
        ctx.startService(intent)
    }

    private fun sendMsg(ctx: Context, action: String, what: Int, content: String) {
        val intent = Intent(action)
        intent.`package` = ctx.packageName
        intent.putExtra("key", what)
        intent.putExtra("content", content)
        ctx.sendBroadcast(intent)
    }
}
