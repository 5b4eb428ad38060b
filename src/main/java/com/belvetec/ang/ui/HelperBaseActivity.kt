package com.belvetec.ang.ui

import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.belvetec.ang.enums.PermissionType

/** A screen that asks for runtime permissions. */
abstract class HelperBaseActivity : BaseActivity() {
    private var onPermissionGranted: (() -> Unit)? = null

    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) onPermissionGranted?.invoke()
            onPermissionGranted = null
        }

    /** Runs [onGranted] once [type] is granted, asking for it first where the system needs that. */
    fun checkAndRequestPermission(type: PermissionType, onGranted: () -> Unit) {
        // Notifications need no runtime permission before Android 13.
        val needed = type != PermissionType.POST_NOTIFICATIONS || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        if (!needed || ContextCompat.checkSelfPermission(this, type.permission) == PackageManager.PERMISSION_GRANTED) {
            onGranted()
            return
        }
        onPermissionGranted = onGranted
        requestPermissionLauncher.launch(type.permission)
    }
}
