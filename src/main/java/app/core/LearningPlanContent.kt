/*
 * Lays out a full-size column: the plan screen takes all spare height, then comes an optional
 * feedback hint row, then a row of navigation buttons. The plan screen's state comes from an
 * ExamDateViewModel obtained here. The hint, progress and premium flag come from the caller's
 * arguments. Every click goes to a caller lambda, and the composable changes no state itself.
 */
package app.core

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import org.fenromex.pdd.R

/**
 * The older learning plan screen: the current plan screen's sections, the progress feedback hint
 * and the buttons to the leaderboard, the profile and the purchase. [imagesDayBias] and
 * [onStatisticsClick] are taken as the caller passes them; the current plan sections use neither.
 */
@Composable
fun LearningPlanContent(
    imagesDayBias: Float,
    isPremium: Boolean,
    planState: LearningPlanState,
    cartButtonText: String,
    generate: (String) -> Unit,
    onProgressStateClick: () -> Unit,
    onClosePopupClick: () -> Unit,
    onExamClick: () -> Unit,
    onStatisticsClick: () -> Unit,
    onRatingClick: () -> Unit,
    onProfileClick: () -> Unit,
    onPremiumButtonClick: () -> Unit,
) {
    // The view model is built through its assisted factory with the learning_plan source tag. The
    // same tag goes to generate when the user changes the date.
    val viewModel: ExamDateViewModel =
        hiltViewModel<ExamDateViewModel, ExamDateViewModel.Factory> { factory -> factory.create("learning_plan") }
    Column(Modifier.fillMaxSize()) {
        // weight(1f) gives the plan screen whatever height the two rows leave, so those rows stay
        // visible at the bottom.
        Box(Modifier.weight(1f)) {
            PlanScreen(
                info = viewModel.screenState,
                onChangeDateClick = { generate("learning_plan") },
                onPrimaryClick = onExamClick,
                showPartnerSection = isPremium
            )
        }
        if (planState.hintShown.value) {
            Row {
                Text(
                    stringResource(
                        when (planState.feedback().level()) {
                            FeedbackLevel.Ok -> R.string.plan_hint_ok
                            FeedbackLevel.Warning -> R.string.plan_hint_warning
                            FeedbackLevel.Alert -> R.string.plan_hint_alert
                        }
                    )
                )
                TextButton(onClick = onClosePopupClick) { Text(stringResource(R.string.plan_hint_close)) }
            }
        }
        Row {
            TextButton(onClick = onProgressStateClick) { Text("${planState.progress().percent()}%") }
            TextButton(onClick = onRatingClick) { Text(stringResource(R.string.main_menu_nav_leaderboard)) }
            TextButton(onClick = onProfileClick) { Text(stringResource(R.string.main_menu_nav_profile)) }
            // Premium users see no purchase button, just as only they see the partner section
            // above.
            if (!isPremium) {
                TextButton(onClick = onPremiumButtonClick) { Text(cartButtonText) }
            }
        }
    }
}
