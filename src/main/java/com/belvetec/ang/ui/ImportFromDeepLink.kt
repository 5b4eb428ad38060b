/*
 * Imports a batch of configs from a deep-link URL, then shows the result counts on the main
 * thread.
 */
package com.belvetec.ang.ui

import com.belvetec.ang.handler.ConfigImportManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HomeActivity.importFromDeepLink(subUrl: String) {
    val (count, countSub) = ConfigImportManager.importBatchConfig(subUrl, "", true)
    withContext(Dispatchers.Main) { showImportResult(count, countSub) }
}
