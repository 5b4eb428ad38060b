/*
 * Reports a server name through onStatus, then starts the engine for the given guid.
 */
package com.belvetec.ang.viewmodel

import android.content.Context

import com.belvetec.ang.core.EngineController

private fun quickRandomConnectStart(
    onStatus: (String) -> Unit,
    name: String,
    context: Context,
    guid: String,
) {
    // The status callback runs before the start call, so the name is reported even if starting
    // fails.
    onStatus(name)
    EngineController.start(context, guid)
}
