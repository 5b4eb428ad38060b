/*
 * Ties each runtime permission the app requests to its manifest name.
 */
package com.belvetec.ang.enums

import android.Manifest

enum class PermissionType(val permission: String) {
    POST_NOTIFICATIONS(Manifest.permission.POST_NOTIFICATIONS),
}
