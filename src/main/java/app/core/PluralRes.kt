/*
 * Gathers plural ids, annotated so lint checks them wherever a plurals id is expected.
 */
package app.core

import androidx.annotation.PluralsRes
import org.fenromex.pdd.R

/**
 * Plural resource ids of screen texts.
 */
object PluralRes {
    @PluralsRes val daysLeft: Int = R.plurals.progress_days_left
    @PluralsRes val points: Int = R.plurals.result_points
}
