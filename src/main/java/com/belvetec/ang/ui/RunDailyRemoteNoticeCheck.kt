/*
 * Fetches a remote notice, records today's check date, and shows the trimmed text in an alert when
 * it is not blank.
 */
package com.belvetec.ang.ui

import com.belvetec.ang.dto.UrlContentRequest
import com.belvetec.ang.handler.MmkvManager
import com.belvetec.ang.util.HttpUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HomeActivity.runDailyRemoteNoticeCheck(todayKey: String?) {
    var remoteNote: String? = null
    try {
        remoteNote = HttpUtil.getUrlContent(
            UrlContentRequest("https://notice.example/note.txt")
        )?.trim()
    } catch (e: Exception) {
    }

    // Runs whether or not the fetch succeeded; todayKey must be non-null or this throws.
    MmkvManager.encodeLastNoteCheckDate(todayKey!!)

    if (!remoteNote.isNullOrBlank()) {
        withContext(Dispatchers.Main) { showRemoteNoticeAlert(remoteNote) }
    }
}
