/*
 * Forwards found unchanged to onDone and never actually suspends.
 */
package com.belvetec.ang.viewmodel

internal suspend fun notifySmartConnectDone(onDone: (Boolean) -> Unit, found: Boolean) {
    onDone(found)
}
