/*
 * Signals that pinging all servers has finished by calling onDone.
 */
package com.belvetec.ang.viewmodel

private fun pingAllServersDone(
    onDone: () -> Unit,
) {
    onDone()
}
