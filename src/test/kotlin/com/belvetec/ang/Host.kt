package com.belvetec.ang

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService

/**
 * Plays the part of the Android system that Robolectric leaves out: started activities open over
 * the one in front (which pauses and stops), finished ones close (the one below resumes when the
 * front one closes), started services run (and are destroyed once they stop themselves), and the
 * VPN permission request is answered. With [realClock] the main looper's clock moves with real
 * time while the host settles, as a device's does (and a test moves it on with ShadowLooper.idleFor);
 * otherwise it moves as Robolectric moves it, by each frame an animation asks for.
 */
class Host(private val grantVpn: Boolean = true, private val realClock: Boolean = false) {
    val app: Application = ApplicationProvider.getApplicationContext()
    private val stack = mutableListOf<ActivityController<out Activity>>()
    val services = linkedMapOf<String, ServiceController<out Service>>()

    /** What the system did, for the start's report: system screens opened, services started. */
    val events = mutableListOf<String>()

    init {
        // VpnService.prepare returns the system's request (its VPN dialog) until a run grants it.
        ShadowVpnService.setPrepareResult(
            Intent().setClassName("com.android.vpndialogs", "com.android.vpndialogs.ConfirmDialog")
        )
        // Frames then wait for the clock instead of moving it on.
        if (realClock) ShadowChoreographer.setPaused(true)
    }

    fun front(): Activity? = stack.lastOrNull()?.get()

    fun launch(intent: Intent): Activity {
        open(intent)
        settle()
        return front()!!
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent) {
        val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo
        val name = (intent.component ?: info?.let { ComponentName(it.packageName, it.name) })
            ?.takeIf { it.packageName == app.packageName }?.className
        if (name == null) {
            events += "system screen: ${intent.action ?: intent.component?.className}"
            answerForResult(intent)
            return
        }
        val cls = Class.forName(name) as Class<Activity>
        // A singleTask activity already open comes to the front, closing those above it.
        val existing = stack.indexOfFirst { it.get().javaClass == cls }
        if (existing >= 0 && info?.launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK) {
            while (stack.size > existing + 1) stack.removeAt(stack.size - 1).pause().stop().destroy()
            stack.last().newIntent(intent).resume()
            return
        }
        stack.lastOrNull()?.pause()
        val below = stack.lastOrNull()
        stack += Robolectric.buildActivity(cls, intent).setup()
        below?.stop()
    }

    /** The VPN permission dialog: the user grants it (or refuses, when [grantVpn] is false). */
    private fun answerForResult(intent: Intent) {
        val activity = front() ?: return
        val isVpnDialog = intent.component?.className?.contains("vpn", ignoreCase = true) == true ||
            intent.action == null
        if (!isVpnDialog) return
        if (grantVpn) ShadowVpnService.setPrepareResult(null)
        shadowOf(activity).receiveResult(intent, if (grantVpn) Activity.RESULT_OK else Activity.RESULT_CANCELED, null)
    }

    /** The user leaves the app (home button) and comes back to the screen in front. */
    fun leaveAndReturn() {
        stack.last().pause().stop()
        stack.last().restart().resume()
    }

    /** Runs the main looper and plays the system's part until [ms] have passed. */
    fun settle(ms: Long = 600) {
        val end = System.currentTimeMillis() + ms
        var last = System.currentTimeMillis()
        while (true) {
            val now = System.currentTimeMillis()
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(if (realClock) now - last else 0))
            } catch (e: NullPointerException) {
                // With frames paused, Robolectric recreates a second activity in the same idle (a theme
                // or font change) but cannot give it window focus; the activity is recreated regardless.
                if (e.stackTrace.none { it.methodName == "windowFocusChanged" }) throw e
            }
            last = now
            destroyStoppedServices()
            var busy = false
            shadowOf(app).nextStartedService?.let { runService(it); busy = true }
            shadowOf(app).nextStartedActivity?.let { open(it); busy = true }
            closeFinished()
            if (!busy) {
                if (System.currentTimeMillis() >= end) break
                Thread.sleep(20)
            }
        }
    }

    private fun closeFinished() {
        // A finishing activity under the front one (already stopped) is destroyed as well.
        stack.dropLast(1).filter { it.get().isFinishing }.forEach { stack.remove(it); it.destroy() }
        val top = stack.lastOrNull() ?: return
        if (!top.get().isFinishing) return
        stack.removeAt(stack.size - 1)
        top.pause()
        stack.lastOrNull()?.restart()?.resume()
        top.stop().destroy()
        closeFinished()
    }

    private fun destroyStoppedServices() {
        services.entries.removeIf { (_, c) -> shadowOf(c.get()).isStoppedBySelf.also { if (it) c.destroy() } }
    }

    @Suppress("UNCHECKED_CAST")
    private fun runService(intent: Intent) {
        val name = intent.component!!.className
        events += "service started: ${name.substringAfterLast('.')}"
        val controller = services.getOrPut(name) {
            Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create()
        }
        controller.withIntent(intent).startCommand(0, 1)
    }

    /** The front window's views, then an open dialog's. */
    fun screenViews(): List<View> = listOfNotNull(front()?.window?.decorView) + frontDialogs()

    /** The open dialogs of the front activity, oldest first. */
    private fun frontDialogs(): List<View> = ShadowDialog.getShownDialogs()
        .filter { it.isShowing && owner(it.context) === front() }
        .mapNotNull { it.window?.decorView }

    private fun owner(context: Context): Context =
        if (context is ContextWrapper && context !is Activity) owner(context.baseContext) else context

    /** The texts the front window shows: its views, then its open dialogs, then the last toast. */
    fun screenTexts(): List<String> {
        val out = mutableListOf<String>()
        front()?.window?.decorView?.let { collectTexts(it, out) }
        frontDialogs().forEach {
            out += "[dialog]"
            collectTexts(it, out)
        }
        ShadowToast.getTextOfLatestToast()?.let { out += "[toast] $it" }
        return out
    }

    private fun collectTexts(view: View, out: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), out)
    }

    companion object {
        /** The launcher's intent, resolved from the manifest's MAIN/LAUNCHER filter. */
        fun launcherIntent(app: Application): Intent {
            val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            val info = app.packageManager.queryIntentActivities(main, 0).first().activityInfo
            return main.setClassName(info.packageName, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }
}
