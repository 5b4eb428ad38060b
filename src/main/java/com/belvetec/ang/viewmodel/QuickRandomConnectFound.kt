/*
 * Passes the found flag unchanged to the onDone callback.
 */
package com.belvetec.ang.viewmodel

private fun quickRandomConnectFound(
    onDone: (Boolean) -> Unit,
    found: Boolean,
) {
    onDone(found)
}
