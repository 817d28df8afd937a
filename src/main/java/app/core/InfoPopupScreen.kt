/*
 * Draws a scrollable popup with a daily streak section and then a learning plan section. The plan
 * section shows today's agenda followed by either progress, for an active plan, or a hint to set a
 * date, when there is no plan. The plan state is collected from a flow with lifecycle awareness,
 * so the screen recomposes when it changes. The column scrolls vertically and passes nested scroll
 * through a connection built on the same scroll state.
 */
package app.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.add
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.core.PlanState.Active
import app.core.PlanState.NoPlan

@Composable
private fun LearningPlanSection(
    plan: PlanState,
    onSetDateClick: () -> Unit,
) {
    // Only the NoPlan branch receives the date callback; the Active branch does not use it.
    when (plan) {
        is NoPlan -> NoActivePlan(
            plan,
            onSetDateClick,
        )

        is Active -> ActivePlan(plan)
    }
}

@Composable
private fun ActivePlan(
    plan: Active,
) = with(plan) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        TodayAgendaSection(

            info = todayAgendaSectionInfo,
        )

        Spacer(modifier = Modifier.height(32.dp))

        ProgressSection(
            info = progressSectionInfo,
        )
    }
}

@Composable
private fun NoActivePlan(
    plan: NoPlan,
    onSetDateClick: () -> Unit,
) = with(plan) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        TodayAgendaSection(

            info = todayAgendaSectionInfo,
        )

        Spacer(modifier = Modifier.height(32.dp))

        SetDateHintSection(
            onSetDateClick = onSetDateClick,
        )
    }
}

@Composable
fun InfoPopupScreen(
    info: InfoPopupScreenInfo,
    onSetDateClick: () -> Unit,
    modifier: Modifier = Modifier,
) = with(info) {

    val scrollState = rememberScrollState()
    // remember keeps a single connection bound to this scroll state across recompositions instead
    // of building a new one each time.
    val scrollConnection = remember { ScrollStateNestedScrollConnection(scrollState) }
    val horAndBottPadding = WindowInsets.safeDrawing.only(
        WindowInsetsSides.Horizontal +
                WindowInsetsSides.Bottom,
    )
    val innerPadding = WindowInsets(
        16.dp,
        28.dp,
        16.dp,
        20.dp,
    )
    // Safe-drawing insets, taken for the horizontal and bottom sides only, are added per side to
    // the fixed inner padding, so the top is always exactly 28 dp. For example, a 24 dp bottom
    // inset gives 24 + 20 = 44 dp of bottom padding.
    val contentPadding = horAndBottPadding
        .add(innerPadding)
        .asPaddingValues()

    // Padding comes after verticalScroll, so it sits inside the scrolled content and scrolls with
    // it rather than staying fixed at the edges.
    Column(
        modifier = modifier
            .nestedScroll(scrollConnection)
            .verticalScroll(scrollState)
            .padding(contentPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        DailyStreakSection(
            info = dailyStreakSectionInfo,
        )

        Spacer(modifier = Modifier.height(32.dp))

        LearningPlanSection(
            plan = learningPlanType.collectAsStateWithLifecycle().value,
            onSetDateClick = onSetDateClick,
        )
    }
}
