/*
 * Calls onDone with false, like notifySmartConnectDone with found set false.
 */
package com.belvetec.ang.viewmodel

internal suspend fun notifySmartConnectNotFound(onDone: (Boolean) -> Unit) {
    onDone(false)
}
