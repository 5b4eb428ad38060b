/*
 * Completes an auto refresh and test step by calling the caller's onDone callback.
 */
package com.belvetec.ang.viewmodel

private fun autoRefreshAndTestDone(
    onDone: () -> Unit,
) {
    onDone()
}
