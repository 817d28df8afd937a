/*
 * Resource ids held as Int properties. From Java, the @JvmField ones are read as static fields,
 * such as AppStrings.headUnitMessage. The others go through generated getters on
 * AppStrings.INSTANCE, such as getProgress_title().
 */
package app.core

import androidx.annotation.StringRes
import org.fenromex.pdd.R

/** String ids of the statistics screen: its title, its two tabs, the reset button and the progress card. */
object AppStrings {
    @StringRes val g: Int = R.string.statistics_title
    @StringRes val e: Int = R.string.statistics_tab_general
    @JvmField @StringRes val f: Int = R.string.statistics_tab_topics
    @JvmField @StringRes val F: Int = R.string.statistics_reset
    @StringRes val progress_title: Int = R.string.statistics_progress_title
    // The older buy screen
    @JvmField @StringRes val headUnitMessage: Int = R.string.old_head_unit_message
    @JvmField @StringRes val writeDevelopers: Int = R.string.email_write_to_us
    @JvmField @StringRes val purchaseSuccess: Int = R.string.thanks_for_purchase_message
}
