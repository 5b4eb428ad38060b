/*
 * Passes a subscription update result unchanged to the caller's onDone callback.
 */
package com.belvetec.ang.viewmodel

import com.belvetec.ang.dto.SubscriptionUpdateResult

private fun manualRefreshDone(
    onDone: (SubscriptionUpdateResult) -> Unit,
    result: SubscriptionUpdateResult,
) {
    onDone(result)
}
