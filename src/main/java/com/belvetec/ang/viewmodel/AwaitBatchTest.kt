package com.belvetec.ang.viewmodel

import kotlinx.coroutines.CompletableDeferred

/** Suspends until the given deferred completes (or is cancelled). */
internal suspend fun awaitBatchTest(deferred: CompletableDeferred<Unit>) {
    // If the deferred fails or is cancelled, await rethrows that exception here.
    deferred.await()
}
