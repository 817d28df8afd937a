/*
 * Wraps the private home_prefs SharedPreferences file with typed accessors. Each one reads its key
 * on every access, defaulting to false or zero, and writes through an asynchronous edit.
 */
package app.core

import android.content.Context
import androidx.core.content.edit

class HomePreferences(
    context: Context
) {

    val isRoadSectionsDialogShown: Boolean
        get() =
            prefs.getBoolean("road_sections_dialog_shown", false)

    var isDiscountBannerWasClosed: Boolean
        get() =
            prefs.getBoolean("discount_banner_was_closed", false)
        set(value) =
            prefs.edit {
                putBoolean("discount_banner_was_closed", value)
            }

    var discountBannerTimeShowStart: Long
        get() =
            prefs.getLong("discount_banner_time_show_start", 0)
        set(value) =
            prefs.edit {
                putLong("discount_banner_time_show_start", value)
            }

    /**
     * The dialog flag is read-only as a property and can only be set to true here, never cleared.
     */
    fun markRoadSectionsDialogShown() =
        prefs.edit {
            putBoolean("road_sections_dialog_shown", true)
        }

    private val prefs =
        context.getSharedPreferences("home_prefs", Context.MODE_PRIVATE)

    companion object
}
