/*
 * Passes one restart request between threads through a volatile flag: makeRestartService raises
 * it, and consumeRestartService reports and lowers it, so each raise is reported once.
 */
package com.belvetec.ang.handler

/** Remembers that a settings change needs the running engine restarted. */
object SettingsChangeManager {
    @Volatile
    private var restartService = false

    fun makeRestartService() {
        restartService = true
    }

    /** Returns whether a restart was requested, and clears the request. */
    fun consumeRestartService(): Boolean {
        val requested = restartService
        restartService = false
        return requested
    }
}
