package com.belvetec.ang.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.belvetec.ang.databinding.ActivityPurchaseCheckoutBinding

/**
 * Opens an order's payment page (extra `checkout_url`) in the screen's web view, with the
 * progress bar shown until the page has loaded; the toolbar's back arrow closes the screen.
 */
class PurchaseCheckoutActivity : BaseActivity() {
    private val binding by lazy { ActivityPurchaseCheckoutBinding.inflate(layoutInflater) }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewWithToolbar(binding.root, showHomeAsUp = false)
        // The layout has its own toolbar, so the theme's action bar stays hidden.
        supportActionBar?.hide()
        binding.toolbarCheckout.setNavigationOnClickListener { finish() }

        val webView = binding.webViewCheckout
        // Payment pages need scripts, and their redirects stay in this web view.
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                binding.progressCheckout.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
            }
        }
        webView.loadUrl(intent.getStringExtra("checkout_url").orEmpty())
    }
}
