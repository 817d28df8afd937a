/*
 * Holds the premium block's inputs. Visibility is Compose state, so changing it recomposes
 * readers, while the premium flag is fixed at creation.
 */
package app.core

import android.content.Context
import androidx.compose.runtime.MutableState
import org.fenromex.pdd.R

/** The premium offer block of a profile: shown while [isVisible] and the user is not [isPremium]. */
class PremiumState(
    val isVisible: MutableState<Boolean>,
    val isPremium: Boolean,
    val items: List<String>,
    val onBuyClicked: () -> Unit,
) {
    companion object {
        /** What premium opens, one line each. */
        fun createItems(context: Context, questionsProvider: QuestionsProvider): List<String> =
            context.resources.getStringArray(R.array.old_premium_items).toList()
    }
}
