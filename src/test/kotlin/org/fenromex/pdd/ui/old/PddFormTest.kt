/*
 * Drives the old rules form under Robolectric by walking its view tree instead of looking views up
 * by id. The tap helper finds a text row in a pane, clicks it and drains the main looper, so the
 * fragment changes that the click posts have run before the next lookup. The test taps the menu's
 * rules entry, then the first chapter in the detail pane. It then checks the asset the WebView
 * loaded and the action bar title.
 */
package org.fenromex.pdd.ui.old

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.fenromex.pdd.R
import org.fenromex.pdd.ui.fragments.PddForm
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The old rules book form: its menu opens the chapters, a chapter's page shows under its name. */
@RunWith(AndroidJUnit4::class)
class PddFormTest {
    /**
     * Searches depth-first, parent before children: the view itself is returned when it is a
     * [cls], else its children are searched in order and the first match wins. A view that is not
     * a group and does not match gives null.
     */
    private fun <T : View> find(v: View, cls: Class<T>): T? = if (cls.isInstance(v)) cls.cast(v)
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), cls) } }

    /** Taps the row of [pane] that shows [text]. */
    private fun tap(pane: View, text: String) {
        fun row(v: View): TextView? = (v as? TextView)?.takeIf { it.text == text }
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { row(g.getChildAt(it)) } }
        // The double bang fails the test with a NullPointerException when no row in the pane shows
        // the text.
        row(pane)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test fun opensAChapter() {
        ActivityScenario.launch(PddForm::class.java).use { sc ->
            sc.onActivity { a ->
                tap(a.findViewById(R.id.item_menu_container), a.getString(R.string.form_pdd_button_pdd))
                // This lookup works only after the first tap's looper drain has put the chapter
                // list into the detail container.
                tap(a.findViewById(R.id.item_detail_container), "1. Общие положения")
                val page = find(a.findViewById(R.id.item_detail_container), WebView::class.java)!!
                // lastLoadedUrl is the URL that Robolectric recorded as the WebView's last load
                // request.
                assertEquals("file:///android_asset/httppages/pddhttp/pdd1.html", shadowOf(page).lastLoadedUrl)
                assertEquals("1. Общие положения", a.supportActionBar!!.title)
            }
        }
    }
}
