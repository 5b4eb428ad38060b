package com.belvetec.ang.util

import android.util.Log

/** Logs through android.util.Log and keeps the recent lines for the app-logs screen. */
object LogUtil {
    private const val MAX_LINES = 500
    private val lines = ArrayDeque<String>()

    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
        keep("I", tag, msg)
    }

    fun e(tag: String, msg: String, throwable: Throwable? = null) {
        Log.e(tag, msg, throwable)
        keep("E", tag, if (throwable == null) msg else "$msg: $throwable")
    }

    /** The recent lines, oldest first. */
    fun recentLines(): List<String> = synchronized(lines) { lines.toList() }

    private fun keep(level: String, tag: String, msg: String) {
        synchronized(lines) {
            lines.addLast("$level/$tag: $msg")
            if (lines.size > MAX_LINES) lines.removeFirst()
        }
    }
}
