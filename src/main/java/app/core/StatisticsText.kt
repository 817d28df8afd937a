package app.core

import android.content.Context

/**
 * Records of the older exam screens (best marathon, hard mode and simulation results), kept in
 * their own preferences file.
 */
object StatisticsText {
    private const val FILE = "statistics_text"

    fun clear(context: Context) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().clear().commit()
    }
}
