package com.belvetec.ang

import java.io.File
import java.nio.file.Files
import org.junit.rules.ExternalResource
import org.robolectric.shadows.ShadowDialog

/**
 * Runs the backend stand-in (stubs/backend) for one test over a copy of its data files, which the
 * test may change in [data]; [stop] takes it down early.
 */
class BackendRule : ExternalResource() {
    lateinit var data: File
    private var backend: Backend? = null

    override fun before() {
        data = Files.createTempDirectory("backend").toFile()
        listOf("packages.json", "notification.json", "note.txt").forEach {
            File("stubs/backend", it).copyTo(File(data, it))
        }
        backend = Backend(data).start()
    }

    fun stop() {
        backend?.stop()
        backend = null
    }

    override fun after() {
        stop()
        // AppNotificationChecker keeps its dialog between tests: one left showing would keep the
        // next test's check from running.
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        data.deleteRecursively()
    }
}
