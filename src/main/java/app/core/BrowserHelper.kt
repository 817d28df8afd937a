/*
 * openWebPage only forwards, reordering the arguments: BrowserActivity.open takes the title before
 * the url, then the tag.
 */
package app.core

import android.content.Context
import org.fenromex.pdd.ui.activities.browser.BrowserActivity

/** Opens a web page in the in-app browser under its title. */
object BrowserHelper {
    fun openWebPage(ctx: Context, url: String, title: String, tag: String) = BrowserActivity.open(ctx, title, url, tag)
}
