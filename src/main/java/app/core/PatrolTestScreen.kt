/*
 * Shows a question-by-question test screen: a top bar with an empty title, a stripe section, then
 * a horizontal pager with one page per entry of info.questionsInfo. Two effects keep the pager and
 * info in step in both directions. Index values collected from info.currentQuestionIndex move the
 * pager, and each settled page the user reaches is reported back through info.onPageChanged.
 */
package app.core

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.add
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlin.math.abs

@Composable
fun PatrolTestScreen(
    info: PatrolTestScreenInfo,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        TopBar(title = "", onClose = onBackClick)

        // Safe-drawing insets are limited to the left and right edges, and a fixed 16/8/16/16 dp
        // margin is added on top of them.
        val padding = WindowInsets.safeDrawing
            .only(WindowInsetsSides.Horizontal)
            .add(WindowInsets(left = 16.dp, top = 8.dp, right = 16.dp, bottom = 16.dp))
            .asPaddingValues()
        StripeSection(info = info.stripeSectionInfo, contentPadding = padding)

        // The page count is read through a lambda, so the pager follows the current size of
        // questionsInfo.
        val pagerState = rememberPagerState { info.questionsInfo.size }

        // Keyed on Unit, so it collects the external index once for the screen's lifetime instead
        // of restarting on recomposition.
        LaunchedEffect (Unit){
            info.currentQuestionIndex.collect {
                // Skips indices the pager already shows, such as the echo of a page the user just
                // swiped to and reported.
                if (pagerState.currentPage != it)
                    // A far target jumps instantly and a neighbour animates. From page 2, index 5
                    // gives a distance of 3 and jumps, while index 3 gives 1 and springs.
                    if (abs(pagerState.currentPage - it) > 1)
                        pagerState.scrollToPage(it)
                    else
                        pagerState.animateScrollToPage(
                            it,
                            animationSpec = spring(stiffness = Spring.StiffnessMedium)
                        )
            }
        }

        LaunchedEffect(pagerState) {
            // snapshotFlow emits only when currentPage changes, so each new page is reported once.
            snapshotFlow { pagerState.currentPage }.collect{ info.onPageChanged(it) }
        }

        HorizontalPager(
            state = pagerState,
        )
        {
            QuestionSection(
                info = info.questionsInfo[it]
            )
        }
    }
}
