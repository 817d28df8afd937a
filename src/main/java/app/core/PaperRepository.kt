/*
 * Makes ticket objects and keeps each ticket's best score as one integer in a private preferences
 * file.
 */
package app.core

import android.content.Context

/** The tickets of the old forms and each ticket's best result (right answers). */
object PaperRepository {
    private const val FILE = "paper_results"

    @JvmStatic
    fun forPaper(number: Int): Paper = Paper.byNumber(number)

    /**
     * A ticket never played reads 0.
     */
    @JvmStatic
    fun getBest(context: Context, paper: Int): Int =
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getInt("best_$paper", 0)

    @JvmStatic
    fun setBest(context: Context, paper: Int, right: Int) {
        // Overwrites without comparing; the caller decides whether the new count beats the stored
        // one.
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putInt("best_$paper", right).apply()
    }
}
