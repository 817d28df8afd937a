/*
 * Starts the old HTML form with a page name in its "httppages" extra and checks which asset URL
 * its WebView was told to load. The page is found by a depth-first search from the window's decor
 * view, so the test needs no view id.
 */
package org.fenromex.pdd.ui.old

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.fenromex.pdd.ui.ShowHttpPagesForm
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The old HTML pages form shows the bundled page that its "httppages" extra names. */
@RunWith(AndroidJUnit4::class)
class ShowHttpPagesFormTest {
    /**
     * Returns the view itself when it is a WebView, else the first WebView among its children in
     * order, else null.
     */
    private fun web(v: View): WebView? = v as? WebView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { web(g.getChildAt(it)) } }

    @Test fun showsTheNamedPage() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), ShowHttpPagesForm::class.java)
            .putExtra("httppages", "pdd1.html")
        ActivityScenario.launch<ShowHttpPagesForm>(intent).use { sc ->
            sc.onActivity { a ->
                val page = web(a.window.decorView)!!
                // The extra holds only the file name, so the asserted URL shows the form putting
                // the asset folders in front of it.
                assertEquals("file:///android_asset/httppages/pddhttp/pdd1.html", shadowOf(page).lastLoadedUrl)
            }
        }
    }
}
