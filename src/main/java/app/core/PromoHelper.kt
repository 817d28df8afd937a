/*
 * Builds the promo as a Compose view for the old activity and logs its screen when it is shown.
 */
package app.core

import android.content.Context
import android.view.View
import androidx.compose.ui.platform.ComposeView
import org.fenromex.pdd.ui.screens.mainmenu.BaseActivity

/** The older main menu's promo popup: the online-learning promo page, lying over the menu. */
object PromoHelper {
    /** Its close button takes it away as a back press does, so the next popup follows. */
    fun createView(activity: BaseActivity): View = ComposeView(activity).apply {
        // Close reuses the activity's back handling instead of removing the view itself.
        setContent { ExamTheme { OnlineLearningPromoScreen(onClose = { activity.onBackPressed() }) } }
    }

    fun onPromoShown(context: Context) {
        // The screen is logged under a fixed name.
        Analytics.trackScreen("online_learning_promo")
    }
}
