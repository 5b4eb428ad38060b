/*
 * Loads a group's server list from MmkvManager and, when it is non-empty, has the model run a
 * batch test and waits for it to finish.
 */
package com.belvetec.ang.viewmodel

import com.belvetec.ang.handler.MmkvManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun pingGroup(
    groupId: String,
    model: HomeViewModel,
    onDone: () -> Unit,
) {
    val servers = MmkvManager.decodeServerList(groupId)
    // An empty list skips the test, but onDone still runs.
    if (servers.isNotEmpty()) {
        model.runBatchTestAndWait(servers)
    }
    // onDone runs on the main dispatcher, whichever dispatcher the test ran on.
    withContext(Dispatchers.Main) { onDone() }
}
