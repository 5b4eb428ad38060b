/*
 * Calls onStatus with an empty string and does nothing else.
 */
package com.belvetec.ang.viewmodel

private fun quickRandomConnectStatus(
    onStatus: (String) -> Unit,
) {
    onStatus("")
}
