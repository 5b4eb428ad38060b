package com.belvetec.ang.ui

import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import com.belvetec.ang.R
import com.belvetec.ang.util.LogUtil

/** Shows the app's recent log lines (those LogUtil keeps), newest last. */
class LogcatActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val scroll = layoutInflater.inflate(R.layout.activity_logcat, null) as ScrollView
        setContentViewWithToolbar(scroll)
        setTitle(R.string.settings_app_logs)
        scroll.findViewById<TextView>(R.id.tvLogs).text = LogUtil.recentLines().joinToString("\n")
        // Opens at the newest line.
        scroll.post { scroll.fullScroll(View.FOCUS_DOWN) }
    }
}
