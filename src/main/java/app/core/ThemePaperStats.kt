/*
 * Stores one integer per topic id in a private preferences file under the key best_ followed by
 * the id. A topic that was never stored reads as 0.
 */
package app.core

import android.content.Context

/** Best result (right answers) of each topic run of the old forms. */
object ThemePaperStats {
    private const val FILE = "theme_paper_results"

    @JvmStatic
    fun getBest(context: Context, theme: Int): Int =
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getInt("best_$theme", 0)

    @JvmStatic
    fun setBest(context: Context, theme: Int, right: Int) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putInt("best_$theme", right).apply()
    }
}
