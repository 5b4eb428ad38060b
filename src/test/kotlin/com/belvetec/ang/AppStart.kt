package com.belvetec.ang

import android.content.Intent
import android.net.Uri
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's start under Robolectric (not part of the test run): launches the manifest's
 * MAIN/LAUNCHER activity as the launcher icon does, or the deep link in `-Dstart.link`, with the
 * backend stand-in (stubs/backend) running, plays the system's part, taps the views named in
 * `-Dstart.clicks` (ids, comma-separated) one by one, and prints the activity in front and the
 * texts its window shows after each step.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val backend = Backend().start()
        val host = Host(realClock = true)
        val wait = System.getProperty("start.wait")?.toLongOrNull() ?: 3000L
        val link = System.getProperty("start.link").orEmpty()
        val intent = if (link.isBlank()) {
            Host.launcherIntent(host.app)
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(host.app.packageName)
        }
        println("== start: ${if (link.isBlank()) "launcher" else link}")
        host.launch(intent)
        host.settle(wait)
        report(host)
        System.getProperty("start.clicks").orEmpty().split(',').filter { it.isNotBlank() }.forEach { name ->
            val activity = host.front()!!
            val id = activity.resources.getIdentifier(name.trim(), "id", activity.packageName)
            val view = host.screenViews().firstNotNullOfOrNull { it.findViewById(id) }
            println("== tap $name" + if (view == null) ": not on screen" else "")
            view?.performClick()
            host.settle(wait)
            report(host)
        }
        backend.stop()
    }

    private fun report(host: Host) {
        host.events.forEach { println("   system: $it") }
        host.events.clear()
        println("   front: ${host.front()?.javaClass?.simpleName}")
        host.screenTexts().forEach { println("   | $it") }
    }
}
