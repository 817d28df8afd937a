/*
 * Holds one string id, read from Kotlin as StreakStrings.title.
 */
package app.core

import androidx.annotation.StringRes
import org.fenromex.pdd.R

/**
 * String resource ids of the daily streak section.
 */
object StreakStrings {
    @StringRes val title: Int = R.string.daily_streak_title
}
