package com.belvetec.ang

import android.content.Context

/**
 * Holds the application context and the app's build information.
 */
object AppHolder {
    var applicationId: String = "com.belvetec.ang"

    /**
     * Holds 0 until assigned.
     */
    var versionCode: Int = 0

    var versionName: String = ""

    /** productFlavor 이름. */
    var flavor: String = ""

    /**
     * 이 앱이 playstore flavor인지 여부.
     */
    val isGoogleFlavor: Boolean
        get() = flavor == "playstore"

    /**
     * Compile-time constant, so branches on it are fixed at build time.
     */
    const val isXray: Boolean = true

    /**
     * 사용자가 닫은 알림의 키.
     */
    @Volatile
    var dismissedNotificationKey: String? = null

    /**
     * 홈 자동 갱신을 이미 수행했는지 여부.
     */
    @Volatile
    var homeAutoRefreshDone: Boolean = false

    /**
     * Must be assigned before any read; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var application: Context
}
