/*
 * Carries a profile's licence offer to the UI, and its companion builds the list of training
 * questions to show.
 */
package app.core

import android.content.Context
import androidx.compose.runtime.MutableState

/** The own profile's license offer: what premium opens, shown while [isVisible] and not [isPro]. */
class LicenseBlock(
    val isVisible: MutableState<Boolean>,
    val isPro: Boolean,
    val trainingQuestions: List<String>,
    val onLicenseClicked: () -> Unit,
) {
    companion object {
        /**
         * Delegates to PremiumState.createItems with the given context and questions provider.
         */
        fun questions(app: Context, questionsProvider: QuestionsProvider): List<String> =
            PremiumState.createItems(app, questionsProvider)
    }
}
