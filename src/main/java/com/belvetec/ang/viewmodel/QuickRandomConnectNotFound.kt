/*
 * Reports that no random connect target was found by calling onDone with false.
 */
package com.belvetec.ang.viewmodel

private fun quickRandomConnectNotFound(
    onDone: (Boolean) -> Unit,
) {
    onDone(false)
}
