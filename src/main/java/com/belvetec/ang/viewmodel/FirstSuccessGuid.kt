/*
 * Suspends until the deferred completes and returns its string, rethrowing any exception it
 * completed with.
 */
package com.belvetec.ang.viewmodel

import kotlinx.coroutines.CompletableDeferred

private suspend fun firstSuccessGuid(firstSuccess: CompletableDeferred<String>): String {
    return firstSuccess.await()
}
