/*
 * Renders a vertically scrolling question screen: the question text centred at the top, then one
 * tappable answer card per option. CurrentStageQuestionScreen draws the text and hands
 * info.answers to Buttons. Buttons emits a StageButton for each answer in list order. Each
 * StageButton routes its card's click to that answer's onClick. The vertical scroll and a
 * nested-scroll connection are built from the same remembered scroll state.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.add
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun Buttons(answers: List<AnswerOption>) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Answers appear in list order with 8dp gaps; an empty list leaves the column with no
        // children.
        answers.forEach { answer: AnswerOption ->
            StageButton(answer)
        }
    }
}

@Composable
fun CurrentStageQuestionScreen(info: QuestionInfo, modifier: Modifier = Modifier) {
    val scrollState = rememberScrollState()
    // remember keeps one connection across recompositions, tied to the same scrollState that
    // verticalScroll uses below.
    val nestedScrollConnection = remember { ScrollStateNestedScrollConnection(scrollState) }
    // The system top inset is left out and replaced by a fixed 28dp. Each other side is its
    // safe-drawing inset plus a fixed amount, so the bottom becomes the system bottom inset plus
    // 20dp.
    val systemSafe = WindowInsets.safeDrawing
        .only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom)
        .add(WindowInsets(top = 28.dp, bottom = 20.dp))
        .asPaddingValues()

    // Padding comes after verticalScroll, so it is applied inside the scrolled content and scrolls
    // with it rather than shrinking the viewport.
    Column(
        modifier = modifier
            .nestedScroll(nestedScrollConnection)
            .verticalScroll(scrollState)
            .padding(systemSafe),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        androidx.compose.material.Text(
            text = info.text,
            modifier = Modifier.fillMaxWidth(),
            color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
            textAlign = TextAlign.Center,
            style = AppTypography.titleMedium(MaterialTheme.typography)
        )
        Spacer(modifier = Modifier.height(24.dp))
        Buttons(answers = info.answers)
    }
}

@Composable
fun StageButton(answer: AnswerOption) {
    val baseModifier = Modifier
        .padding(horizontal = 16.dp)
        .fillMaxWidth()
        .heightIn(min = 60.dp)

    // Order matters here: the outer 16dp padding and the card decoration come first, then the
    // background. Clickable goes before the inner 16/8dp padding, so taps anywhere on the card,
    // padding included, call answer.onClick.
    val decorated = CardModifiers.cardModifier(
        modifier = baseModifier,
        shape = RoundedCornerShape(20.dp)
    ).background(if (androidx.compose.foundation.isSystemInDarkTheme()) ThemeColors.getShadowColorDark() else ThemeColors.getMainBG(MaterialTheme.colors))
        .clickable(onClick = answer.onClick)
        .padding(horizontal = 16.dp, vertical = 8.dp)

    Box(
        modifier = decorated,
        contentAlignment = Alignment.TopStart
    ) {
        // The box aligns to TopStart, but the text overrides this and centres itself vertically
        // within the card's minimum 60dp height.
        androidx.compose.material.Text(
            text = answer.text,
            modifier = Modifier.align(Alignment.CenterStart),
            color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
            style = AppTypography.bodyLarge(MaterialTheme.typography)
        )
    }
}
