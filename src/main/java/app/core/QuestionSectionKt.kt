/*
 * Builds the quiz question screen in Compose: a question title, a list of tappable answer cards, a
 * hint button, a hint text and a next-question button. Each answer, hint and button reads a flow
 * from its info object through collectAsStateWithLifecycle, so the screen redraws whenever that
 * flow emits. The answer flow drives a card's color, and the visibility flows show or hide the
 * hint, hint button and next button with animations. Click handling stays in the info objects,
 * because each composable only forwards its onClick lambda.
 */
package app.core

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.add
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Draws one answer as a rounded, shadowed card whose background follows the isCorrect flow, and
 * forwards taps to answer.onClick.
 */
@Composable
fun Answer(answer: Answer2, modifier: Modifier = Modifier) {
    // null means the answer has not been evaluated yet
    val isCorrect = answer.isCorrect.collectAsStateWithLifecycle(null)

    // For example, when isCorrect emits false the card turns the muted error color. Before any
    // emission, the null branch uses the shadow color in dark theme and the main background color
    // in light theme.
    val color = when (isCorrect.value) {
        true -> ThemeColors.getSuccessMuted(MaterialTheme.colors)
        false -> ThemeColors.getErrorMuted(MaterialTheme.colors)
        null ->
            if (isSystemInDarkTheme()) ThemeColors.getShadowColorDark()
            else ThemeColors.getMainBG(MaterialTheme.colors)
    }

    // The 60dp minimum keeps short answers at a steady card height. clickable comes last in the
    // chain, so the whole shadowed, colored card area takes taps.
    Box(
        modifier = modifier
            .heightIn(min = 60.dp)
            .cardShadow(RoundedCornerShape(20.dp))
            .background(color)
            .clickable(onClick = answer.onClick),
        contentAlignment = Alignment.TopStart
    ) {
        // The text is placed at the vertical center of the start edge, with 16dp padding inside
        // the card.
        Text(
            text = answer.text,
            modifier = Modifier
                .align(alignment = Alignment.CenterStart)
                .padding(16.dp),
            color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
            style = AppTypography.bodyMedium(MaterialTheme.typography),
        )
    }
}


/**
 * Shows a hint row only while the visible flow holds true. The initial false keeps the row hidden
 * until the flow's first value arrives.
 */
@Composable
fun Hint(hintInfo: HintInfo, modifier: Modifier = Modifier) {
    val t = hintInfo.visible
    val visible = t.collectAsStateWithLifecycle(initialValue = false)

    // Entering grows the height, fades in and scales up from 0.8. Exiting only fades and scales,
    // so the row keeps its space until the exit ends and is then removed.
    AnimatedVisibility(
        visible = visible.value,
        modifier = modifier,
        enter = fadeIn(
            initialAlpha = 0.0f
        ) +
                expandVertically() +
                scaleIn(
                    initialScale = 0.8f
                ),
        exit = fadeOut(targetAlpha = 0.0f) +
                scaleOut(targetScale = 0.8f)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(size = 20.dp))
                .background(ThemeColors.getAlternativeBG(MaterialTheme.colors))
                .clickable(onClick = hintInfo.onClick)
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // A null contentDescription marks the icon as decorative, so accessibility services
            // skip it.
            Icon(
                painter = painterResource(id = DrawableResources.ic_hint),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = ThemeColors.getBrandColorPrimary(MaterialTheme.colors)
            )
            Spacer(modifier = Modifier.width(10.dp))
            // The clickable Row handles the tap, not the styled span. The underlined link text is
            // only a visual cue.
            Text(
                text =
                buildAnnotatedString {
                    // The trailing space separates the two parts. For text "Need help?" and link
                    // "Show", the result reads "Need help? Show" with only "Show" underlined and
                    // accent-colored.
                    append(hintInfo.text + " ")
                    withStyle(
                        style = SpanStyle(
                            color = ThemeColors.getAccentPrimary(MaterialTheme.colors),
                            textDecoration = TextDecoration.Underline
                        )
                    ) { append(hintInfo.linkText) }
                },
                color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
                style = AppTypography.bodyMedium(MaterialTheme.typography)
            )
        }
    }
}


/**
 * Shows the hint button while its visible flow holds true. The initial true, unlike Hint, shows
 * the button before the first emission. The modifier goes to the button itself rather than to
 * AnimatedVisibility.
 */
@Composable
fun HintButton(hintButtonInfo: HintButtonInfo, modifier: Modifier = Modifier) {
    val t = hintButtonInfo.visible
    val visible = t.collectAsStateWithLifecycle(initialValue = true)

    // The exit includes shrinkVertically, so the space the button took closes while it fades out.
    AnimatedVisibility(
        visible = visible.value,
        enter = fadeIn(initialAlpha = 0.0f) +
                scaleIn(initialScale = 0.8f),
        exit = fadeOut(targetAlpha = 0.0f) +
                shrinkVertically() +
                scaleOut(targetScale = 0.8f)
    ) {
        AlternativeBgButton(
            text = stringResource(StringResources.hintButton),
            onClick = hintButtonInfo.onClick,
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
        )
    }
}

/**
 * Shows the next-question button only while its visible flow holds true, and starts hidden until
 * that flow emits.
 */
@Composable
fun NextQuestionButton(nextQuestionButtonInfo: NextQuestionButtonInfo, modifier: Modifier = Modifier) {
    val t = nextQuestionButtonInfo.visible
    val visible = t.collectAsStateWithLifecycle(initialValue = false)

    AnimatedVisibility(
        visible = visible.value,
        modifier = modifier,
        enter = fadeIn(
            initialAlpha = 0.0f
        ) +
                expandVertically() +
                scaleIn(
                    initialScale = 0.8f
                ),
        exit = fadeOut(targetAlpha = 0.0f) +
                scaleOut(targetScale = 0.8f)
    ) {
        // The caller's modifier sits on AnimatedVisibility, while the button gets its own full
        // width and 16dp side padding.
        AccentPrimaryButton(
            text = stringResource(StringResources.nextQuestion),
            onClick = nextQuestionButtonInfo.onClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        )
    }
}

/**
 * Arranges the whole question screen in one vertically scrolling column.
 */
@Composable
fun QuestionSection(info: QuestionSectionInfo, modifier: Modifier = Modifier) {
    // Padding adds the safe-drawing insets for the sides and bottom to a fixed 8dp top and 20dp
    // bottom. For example, a 24dp bottom system bar gives 44dp of bottom padding. No top system
    // inset is applied here.
    Column(
        modifier = modifier
            .fillMaxHeight()
            .verticalScroll(rememberScrollState())
            .padding(WindowInsets.safeDrawing
                .only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom)
                .add(WindowInsets(top = 8.dp, bottom = 20.dp)).asPaddingValues()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = info.question,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
            style = AppTypography.subtitleMedium(MaterialTheme.typography)
        )
        Spacer(modifier = Modifier.height(16.dp))
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Adds one card per entry in list order, with 8dp gaps between cards. An empty list
            // leaves only the spacers around it.
            for (answer in info.answers) {
                Answer(answer, Modifier.fillMaxWidth().padding(horizontal = 16.dp))
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        Spacer(modifier = Modifier.weight(1f))
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The hint button, hint and next button stack in this order. Each one collapses out of
            // the layout once its exit animation ends.
            HintButton(
                hintButtonInfo = info.hintButtonInfo,
                modifier = Modifier.padding(top = 20.dp),
            )
            Hint(
                hintInfo = info.hintInfo,
                modifier = Modifier.padding(horizontal = 16.dp)
            )
            NextQuestionButton(
                nextQuestionButtonInfo = info.nextQuestionButtonInfo,
                modifier = Modifier.padding(top = 20.dp)
            )
        }
    }
}
