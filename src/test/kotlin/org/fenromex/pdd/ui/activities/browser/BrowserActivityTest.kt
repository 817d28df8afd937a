/*
 * Starts the in-app browser in the two ways its callers do: through BrowserActivity.open from a
 * plain application context, and with an explicit intent that awaits a result. The toolbar and the
 * web view are found by walking the decor view, so the checks do not depend on view ids. The
 * payment test feeds the WebView's client two page-finished events and then reads the result the
 * activity sets before it finishes.
 */
package org.fenromex.pdd.ui.activities.browser

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * The in-app browser as its callers open it: the page loads under its title, back closes it, and
 * the store's payment page reports Finished once the page moved on.
 */
@RunWith(AndroidJUnit4::class)
class BrowserActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Depth-first search that returns the first view of the class, the root itself included, or
     * null when the tree has none.
     */
    private fun <T : View> find(v: View, cls: Class<T>): T? {
        if (cls.isInstance(v)) return cls.cast(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), cls)?.let { return it }
        return null
    }

    @Test fun opensThePageUnderItsTitle() {
        val url = "https://partner.example/practical-test-preparation"
        // From a context that is no activity, the browser starts in a new task.
        BrowserActivity.open(app, "Practical test preparation", url, "")
        val started = shadowOf(app).nextStartedActivity
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity
        // context, so the flag must be on the recorded intent.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        ActivityScenario.launch<BrowserActivity>(started).use { sc ->
            sc.onActivity { a ->
                val root = a.window.decorView
                assertEquals("Practical test preparation", find(root, Toolbar::class.java)!!.title)
                // The shadow WebView records the last url passed to loadUrl, which proves the page
                // was asked for without loading it.
                assertEquals(url, shadowOf(find(root, WebView::class.java)!!).lastLoadedUrl)
                // Back goes through the dispatcher, so the activity's registered back callbacks
                // run.
                a.onBackPressedDispatcher.onBackPressed()
                assertTrue(a.isFinishing)
            }
        }
    }

    @Test fun paymentPageReportsFinishedAfterMovingOn() {
        val intent = Intent(app, BrowserActivity::class.java).putExtra("extra_url", "https://store.example/pay")
        ActivityScenario.launchActivityForResult<BrowserActivity>(intent).use { sc ->
            sc.onActivity { a ->
                val web = find(a.window.decorView, WebView::class.java)!!
                val client = shadowOf(web).webViewClient
                // The first finish is the payment url itself and the second is a different url;
                // only after the page has moved on does the result read Finished.
                client.onPageFinished(web, "https://store.example/pay")
                client.onPageFinished(web, "https://store.example/pay/done")
                a.finish()
            }
            // launchActivityForResult keeps the result set before finish, so resultCode and the
            // extra can be read once the activity is done.
            assertEquals(Activity.RESULT_OK, sc.result.resultCode)
            assertEquals("Finished", sc.result.resultData.getStringExtra("extra_contract_payment_result"))
        }
    }
}
