/*
 * Sets up app-wide state in a fixed order: the static application reference, then the key-value
 * store, then the night mode, which reads from that store. Lifecycle callbacks keep three things:
 * a list of activities that have been created and not yet destroyed, the activity now resumed, and
 * a count of started activities. When that count rises from zero, the app has come to the
 * foreground and the notification check runs.
 */
package com.belvetec.ang

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.belvetec.ang.handler.SettingsManager
import com.belvetec.ang.ui.AppNotificationChecker
import com.tencent.mmkv.MMKV

/**
 * The application: initialises the store, applies the saved night mode, and tracks the open
 * activities so the one in front can be found and all can be recreated after a settings change.
 */
class AngApplication : Application() {
    companion object {
        /**
         * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var application: AngApplication
    }

    private val activities = mutableListOf<Activity>()
    private var resumed: Activity? = null
    private var startedCount = 0

    override fun onCreate() {
        super.onCreate()
        application = this
        AppHolder.application = this
        // Must come before setNightMode, which reads the stored setting through MmkvManager.
        MMKV.initialize(this)
        SettingsManager.setNightMode()
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activities.add(activity)
            }

            override fun onActivityStarted(activity: Activity) {
                // Coming to the foreground: no activity was started before this one.
                if (startedCount++ == 0) AppNotificationChecker.checkAndShow()
            }

            override fun onActivityResumed(activity: Activity) {
                resumed = activity
            }

            override fun onActivityPaused(activity: Activity) {
                // The identity check stops a late pause of one activity from clearing another
                // activity that has already resumed.
                if (resumed === activity) resumed = null
            }

            override fun onActivityStopped(activity: Activity) {
                startedCount--
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                activities.remove(activity)
            }
        })
    }

    /** The activity in front, or null when none is resumed. */
    fun currentActivity(): Activity? = resumed

    /** Recreates every open activity except [except]. */
    fun recreateAllActivities(except: Activity?) {
        // filter builds a copy first, so the removes and adds that recreation triggers in the
        // callbacks never change the list being walked.
        activities.filter { it !== except && !it.isFinishing }.forEach { it.recreate() }
    }
}
