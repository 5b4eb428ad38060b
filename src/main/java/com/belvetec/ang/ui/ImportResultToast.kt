/*
 * Reports an import result: any imported config or subscription shows a success toast and opens
 * MainActivity without transition animation; zero of both shows a failure toast.
 */
package com.belvetec.ang.ui

import android.content.Intent
import com.belvetec.ang.R
import com.belvetec.ang.extension.toastError
import com.belvetec.ang.extension.toastSuccess

internal fun HomeActivity.showImportResult(count: Int, countSub: Int) {
    if (count > 0 || countSub > 0) {
        toastSuccess(R.string.toast_success)
        startActivity(Intent(this, MainActivity::class.java))
        overridePendingTransition(0, 0)
    } else {
        toastError(R.string.toast_failure)
    }
}
