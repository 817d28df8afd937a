/*
 * Draws a scrolling plan screen inside ExamTheme: a title, an animated hint, today's agenda, then
 * optional progress, set-date hint and partner sections, and the action buttons at the bottom.
 * PlanScreen only wraps Content in the theme. Content reads visibility from the section infos in
 * PlanScreenInfo, and three of them are observed as state flows, so those sections appear or
 * disappear as the flows emit. The set-date hint and the change-date button both call
 * onChangeDateClick, and only one of the two is shown at a time.
 */
package app.core

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Public entry point: applies ExamTheme and passes every argument unchanged to Content. A null
 * onPrimaryClick removes the primary button.
 */
@Composable
fun PlanScreen(
    info: PlanScreenInfo,
    paddingValue: PaddingValues = PaddingValues(0.dp),
    onChangeDateClick: () -> Unit,
    onPrimaryClick: (() -> Unit)?,
    showPartnerSection: Boolean
) {
    ExamTheme {
        Content(info, paddingValue, onChangeDateClick, onPrimaryClick, showPartnerSection)
    }
}
/**
 * Builds the column in a fixed top-to-bottom order. Each optional section brings its own leading
 * spacer, so a hidden section leaves no extra gap.
 */
@Composable
private fun Content(
    info: PlanScreenInfo,
    paddingValue: PaddingValues,
    onChangeDateClick: () -> Unit,
    onPrimaryClick: (() -> Unit)?,
    showPartnerSection: Boolean
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .safeDrawingPadding()
            .padding(paddingValue)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(19.dp))

        Text(
            text = stringResource(PlanStrings.planTitle),
            color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
            style = AppTypography.getTitleMedium(MaterialTheme.typography)
        )
        // Together with the next spacer this leaves 19 + 12 = 31dp between the title and the hint.
        Spacer(modifier = Modifier.height(19.dp))
        Spacer(modifier = Modifier.height(12.dp))
        // visible is collected only while the lifecycle is at least started. The call takes no
        // initial value, so the flow must be a StateFlow.
        val hintShown by info.hintSectionInfo.visible.collectAsStateWithLifecycle()
        // On entry, both the expand and the fade wait 400ms. On exit, the shrink and fade start at
        // once with default timing.
        AnimatedVisibility(
            visible = hintShown,
            enter = expandVertically(tween(delayMillis = 400)).plus(fadeIn(tween(delayMillis = 400))),
            exit = shrinkVertically().plus(fadeOut())
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                PlanTitleText.HintSection(info.hintSectionInfo, Modifier.padding(horizontal = 16.dp))

                Spacer(modifier = Modifier.height(32.dp))
            }
        }

        TodayAgendaSection(info.todayAgendaSectionInfo, Modifier.padding(horizontal = 16.dp))
        // The progress flow is collected inline, so its spacer and section are added or removed
        // together.
        if (info.progressSectionInfo.visible.collectAsStateWithLifecycle().value) {
            Spacer(modifier = Modifier.height(32.dp))
            ProgressSection(info.progressSectionInfo, Modifier.padding(horizontal = 16.dp))
        }
        // This one value drives two places: it shows the set-date hint here and hides the
        // change-date button further down.
        val setDateHintActive by info.setDateHintSectionInfo.visible.collectAsStateWithLifecycle()
        if (setDateHintActive) {
            Spacer(modifier = Modifier.height(32.dp))
            SetDateHintSection(onChangeDateClick, Modifier.padding(horizontal = 16.dp))
        }
        // The partner section needs both the caller's flag and its own visible Boolean. The
        // Boolean is read directly and is not collected from a flow.
        if (showPartnerSection && info.veygoSectionInfo.visible) {
            Spacer(modifier = Modifier.height(32.dp))
            VeygoSection(info.veygoSectionInfo, Modifier.padding(horizontal = 16.dp))
        }
        Spacer(modifier = Modifier.height(32.dp))
        Spacer(Modifier.weight(1f))
        // When the set-date hint is showing, it already offers onChangeDateClick, so this button
        // is left out.
        if (!setDateHintActive) {
            AlternativeBgButton(
                text = stringResource(PlanStrings.changeDateButton),
                onClick = onChangeDateClick,
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
            )
        }
        // The 8dp spacer exists only together with the primary button.
        if (onPrimaryClick != null) {
            Spacer(modifier = Modifier.height(8.dp))
            AccentPrimaryButton(
                text = stringResource(CommonStrings.primaryAction),
                onClick = onPrimaryClick,
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
            )
        }
        Spacer(modifier = Modifier.height(20.dp))
    }
}
