package com.belvetec.ang.ui

import com.belvetec.ang.R
import com.belvetec.ang.extension.toastError
import kotlinx.coroutines.delay

/**
 * After the user taps connect, reset the UI after [timeoutMs] if the service is still not
 * running, so the button is not stuck.
 */
internal suspend fun HomeActivity.awaitConnectTimeout(timeoutMs: Long) {
    delay(timeoutMs)
    // A null value counts as not running, so an unset state also resets the button.
    if (homeViewModel.isRunning.value != true) {
        toastError(R.string.home_connect_timeout)
        applyRunningState(false)
    }
}
