package com.belvetec.ang.ui

import android.content.Context
import android.content.res.Configuration
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.belvetec.ang.handler.MmkvManager

/**
 * The base of every screen: applies the saved font scale, sets the content with the action bar's
 * home button, and shows a loading indicator over the content.
 */
abstract class BaseActivity : AppCompatActivity() {
    private var loadingView: View? = null

    override fun attachBaseContext(newBase: Context) {
        val scale = MmkvManager.decodeSettingsString("pref_font_scale")?.toFloatOrNull() ?: 1.0f
        val config = Configuration(newBase.resources.configuration).apply { fontScale = scale }
        super.attachBaseContext(newBase.createConfigurationContext(config))
    }

    protected fun setContentViewWithToolbar(view: View, showHomeAsUp: Boolean = true) {
        setContentView(view)
        supportActionBar?.setDisplayHomeAsUpEnabled(showHomeAsUp)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun showLoading() {
        if (loadingView != null) return
        val content = findViewById<FrameLayout>(android.R.id.content)
        loadingView = ProgressBar(this).also {
            content.addView(it, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER
            ))
        }
    }

    fun hideLoading() {
        loadingView?.let { (it.parent as? FrameLayout)?.removeView(it) }
        loadingView = null
    }
}
