/*
 * Shows a single URL in a WebView under a toolbar and, for the payment flow, reports back through
 * the activity result. The companion builders put the URL, title and analytics name into the
 * intent. onCreate reads them, builds the views in code, and either loads the page or restores it.
 * The WebView client watches page loads and sets RESULT_OK with Finished once a page other than
 * the start URL finishes. The saved-state and destroy callbacks keep the WebView's history across
 * recreation and release the WebView at the end.
 */
package org.fenromex.pdd.ui.activities.browser

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.activity.addCallback
import androidx.appcompat.widget.Toolbar
import app.core.PaymentResult
import com.exam.data.remote_config.RemoteConfig
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * In-app browser: one web page, or one HTML file bundled in assets, in a WebView under a title bar.
 * The extras are the ones PaymentResultContract writes; for the store's payment page the contract
 * reads EXTRA_CONTRACT_PAYMENT_RESULT back.
 */
@AndroidEntryPoint
class BrowserActivity : Hilt_BrowserActivity() {

    @Inject
    lateinit var remoteConfig: RemoteConfig

    /** Each caller names the page for analytics ("privacy", "hwc_chapter", ...); unnamed pages count as "browser". */
    override val screenName: String
        get() = intent.getStringExtra(EXTRA_PAGE_ANALYTICS_NAME).orEmpty().ifEmpty { "browser" }

    /**
     * Set in onCreate before anything else reads it; onSaveInstanceState, onDestroy and the back
     * callback all rely on that.
     */
    private lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing URL fails at once. The companion builders always put one, so only an intent
        // built elsewhere can reach the throw.
        val startUrl = intent.getStringExtra(EXTRA_URL) ?: throw IllegalArgumentException("url is required")

        val toolbar = Toolbar(this).apply {
            title = intent.getStringExtra(EXTRA_TITLE).orEmpty()
            setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            // The toolbar arrow closes the browser outright, while the system back first walks the
            // page history.
            setNavigationOnClickListener { finish() }
        }
        webView = WebView(this).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            if (Build.VERSION.SDK_INT >= 33) {
                // The darkening setting exists only from API 33. The flag comes from the intent
                // and is false when absent, and the companion builders never put it.
                settings.isAlgorithmicDarkeningAllowed = intent.getBooleanExtra(EXTRA_USE_DARK_THEME, false)
            }
            webViewClient = object : WebViewClient() {
                /**
                 * The store moves off its payment page once the payment went through; from then on
                 * the result is Finished. Leaving before that sets no result (NotFinished).
                 */
                override fun onPageFinished(view: WebView, url: String?) {
                    // Compares whole URL strings, so any other URL sets the result, and once set
                    // it stays set for the rest of this activity.
                    if (url != null && url != startUrl) {
                        setResult(
                            Activity.RESULT_OK,
                            Intent().putExtra(EXTRA_CONTRACT_PAYMENT_RESULT, PaymentResult.Finished.name)
                        )
                    }
                }
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            fitsSystemWindows = true
            addView(toolbar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // Height 0 with weight 1 gives the WebView all the height the toolbar leaves.
            addView(webView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        })

        // On recreation the WebView restores the history and page that onSaveInstanceState wrote,
        // instead of loading the start URL again.
        if (savedInstanceState == null) webView.loadUrl(startUrl) else webView.restoreState(savedInstanceState)

        // Back steps through the page history first, then closes the browser.
        onBackPressedDispatcher.addCallback(this) {
            if (webView.canGoBack()) webView.goBack() else finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webView.saveState(outState)
    }

    override fun onDestroy() {
        // Releases the WebView's resources; it must not be used after this.
        webView.destroy()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_CONTRACT_PAYMENT_RESULT = "extra_contract_payment_result"
        private const val EXTRA_URL = "extra_url"
        private const val EXTRA_TITLE = "extra_title"
        private const val EXTRA_USE_DARK_THEME = "extra_use_dark_theme"
        private const val EXTRA_PAGE_ANALYTICS_NAME = "extra_page_analytics_name"

        private fun intent(context: Context, title: String, url: String, tag: String) =
            Intent(context, BrowserActivity::class.java).apply {
                putExtra(EXTRA_URL, url)
                putExtra(EXTRA_TITLE, title)
                putExtra(EXTRA_PAGE_ANALYTICS_NAME, tag)
            }

        /** Opens a web page; tag is the page's analytics name. */
        fun start(activity: Activity, title: String, url: String, tag: String) {
            activity.startActivity(intent(activity, title, url, tag))
        }

        /** Same as start, from any context (a new task when the context is no activity). */
        fun open(context: Context, title: String, url: String, tag: String) {
            val intent = intent(context, title, url, tag)
            // The platform requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // context that is not an activity, such as the application context.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /** Opens an HTML file bundled in the app's assets. */
        fun openLocal(activity: Activity, title: String, fileName: String, tag: String) {
            start(activity, title, "file:///android_asset/$fileName", tag)
        }
    }
}
