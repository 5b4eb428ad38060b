/*
 * Shows fetched notice text in a home alert with a bolt icon and a single primary OK button whose
 * click handler is empty.
 */
package com.belvetec.ang.ui

import com.belvetec.ang.R

internal fun HomeActivity.showRemoteNoticeAlert(text: String) {
    showHomeAlert(
        iconRes = R.drawable.ic_bolt_24dp,
        title = getString(R.string.home_remote_notice_title),
        message = text,
        buttons = listOf(
            HomeActivity.HomeAlertButton(
                text = getString(android.R.string.ok),
                primary = true,
                onClick = { },
            ),
        ),
    )
}
