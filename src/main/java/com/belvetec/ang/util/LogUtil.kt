package com.belvetec.ang.util

import android.util.Log

/** Logs through android.util.Log and keeps the recent lines for the app-logs screen. */
object LogUtil {
    private const val MAX_LINES = 500
    private val lines = ArrayDeque<String>()

    fun e(tag: String, msg: String, throwable: Throwable? = null) {
        Log.e(tag, msg, throwable)
        synchronized(lines) {
            lines.addLast("E/$tag: " + if (throwable == null) msg else "$msg: $throwable")
            if (lines.size > MAX_LINES) lines.removeFirst()
        }
    }

    /** The recent lines, oldest first. */
    fun recentLines(): List<String> = synchronized(lines) { lines.toList() }
}
