/*
 * Calls onDone with false, like notifyRefreshDone with found set false.
 */
package com.belvetec.ang.viewmodel

internal suspend fun notifyRefreshNotFound(onDone: (Boolean) -> Unit) {
    onDone(false)
}
