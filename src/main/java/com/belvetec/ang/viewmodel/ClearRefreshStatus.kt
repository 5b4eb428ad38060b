/*
 * Passes an empty status text to onStatus and never actually suspends.
 */
package com.belvetec.ang.viewmodel

internal suspend fun clearRefreshStatus(onStatus: (String) -> Unit) {
    onStatus("")
}
