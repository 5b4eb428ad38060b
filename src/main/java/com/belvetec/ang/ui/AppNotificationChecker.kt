package com.belvetec.ang.ui

import android.app.Activity
import android.app.Dialog
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import com.belvetec.ang.AngApplication
import com.belvetec.ang.AppHolder
import com.belvetec.ang.R
import com.belvetec.ang.databinding.DialogAppNotificationBinding
import com.belvetec.ang.dto.AppNotificationResponse
import com.belvetec.ang.handler.AppIntegrationApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Singleton that checks for active app notifications.
 *
 * Compares a key built from the server's id and updated_at with a locally stored key.
 * If it differs, the notification is new/changed and a dialog is shown.
 */
object AppNotificationChecker {

    private var currentDialog: Dialog? = null

    fun checkAndShow() {
        // Don't start a new check if a dialog is already showing
        if (currentDialog?.isShowing == true) return

        CoroutineScope(Dispatchers.IO).launch {
            val notif = AppIntegrationApi.fetchNotification() ?: return@launch
            if (!notif.is_active) return@launch

            val key = notificationKey(notif)
            // User already dismissed this exact notification version
            if (key == AppHolder.dismissedNotificationKey) return@launch

            withContext(Dispatchers.Main) {
                // The fetch may take a while. By then there may be no foreground activity, or it
                // may be closing, and a dialog cannot be attached to it.
                val activity = AngApplication.application.currentActivity() ?: return@withContext
                if (activity.isFinishing || activity.isDestroyed) return@withContext
                // An earlier check's dialog may have opened while this one fetched.
                if (currentDialog?.isShowing == true) return@withContext
                show(activity, notif, key)
            }
        }
    }

    /** Build a key from the server's id and updated_at so any notification edit triggers a new show. */
    private fun notificationKey(notif: AppNotificationResponse): String {
        // For example, id 7 gives "7:" followed by the updated_at value. Any edit on the server
        // changes the key.
        return "${notif.id}:${notif.updated_at}"
    }

    private fun show(activity: Activity, notif: AppNotificationResponse, key: String) {
        val dialogBinding = DialogAppNotificationBinding.inflate(LayoutInflater.from(activity))

        val dialog = Dialog(activity, R.style.FullScreenDialogTheme).apply {
            setContentView(dialogBinding.root)
            // The dialog cannot be cancelled by back or outside touch. Only the close button
            // records the dismissed key, so the notification will not reappear.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        currentDialog = dialog
        // A recheck that brings an edited notification moves the key that close records.
        var shownKey = key

        bindContent(dialogBinding, notif)

        dialogBinding.btnNotificationClose.setOnClickListener {
            AppHolder.dismissedNotificationKey = shownKey
            dialog.dismiss()
        }

        dialogBinding.btnNotificationRecheck.setOnClickListener {
            // Disabled until the fetch returns, so repeated taps cannot start overlapping
            // requests.
            dialogBinding.btnNotificationRecheck.isEnabled = false
            CoroutineScope(Dispatchers.IO).launch {
                val fresh = AppIntegrationApi.fetchNotification()
                withContext(Dispatchers.Main) {
                    dialogBinding.btnNotificationRecheck.isEnabled = true
                    if (fresh == null || !fresh.is_active) {
                        // Notification missing or deactivated, close the dialog
                        dialog.dismiss()
                    } else {
                        // Update content with fresh data from server
                        bindContent(dialogBinding, fresh)
                        shownKey = notificationKey(fresh)
                    }
                }
            }
        }

        // Compare by identity so that dismissing an older dialog cannot clear the reference to a
        // newer one that replaced it.
        dialog.setOnDismissListener { if (currentDialog === dialog) currentDialog = null }
        dialog.show()
    }

    private fun bindContent(binding: DialogAppNotificationBinding, notif: AppNotificationResponse) {
        binding.tvNotificationTitle.text = notif.title
        binding.tvNotificationMessage.text = HtmlCompat.fromHtml(notif.message, HtmlCompat.FROM_HTML_MODE_COMPACT)
        // Without this, links in the HTML message would not respond to taps.
        binding.tvNotificationMessage.movementMethod = LinkMovementMethod.getInstance()
    }
}
