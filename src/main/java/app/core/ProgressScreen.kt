/*
 * Builds the progress screen from a ProgressScreenInfo: a top bar with an about action, a
 * scrollable body, and the hint popup described by info.hintPopupInfo. The body holds a card with
 * a half-circle gauge and the perfect count out of the question total, then four tappable level
 * rows, then a start button. The card and the rows each collect the level count flows on their
 * own, and each shows 0 until a flow emits its first value. Every tap ends in info.onStartClick: a
 * row passes its KnowledgeLevel and the bottom button passes null.
 */
package app.core

import androidx.compose.foundation.Canvas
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
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import org.fenromex.pdd.R
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Entry composable for the screen. Back navigation is wired only to the top bar's close action,
 * and the about action calls info.onAboutClick.
 */
@Composable
internal fun ProgressScreen(
    info: ProgressScreenInfo,
    onBackClick: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TopBar(
            title = stringResource(id = StringIds.progressTitle),
            actions = { AboutButton(info.onAboutClick) },
            onClose = onBackClick,
        )

        Content(info = info)

        // Composed last in the outer column, after the top bar and the body, with everything it
        // shows taken from info.hintPopupInfo.
        HintPopup(info.hintPopupInfo)
    }
}

/**
 * Icon-only action for the top bar. Its icon has no content description, so the button carries no
 * spoken label.
 */
@Composable
private fun AboutButton(
    onClick: () -> Unit,
) {
    IconButton(
        onClick = onClick,
    ) {
        Icon(
            imageVector = Icons.Outlined.Info,
            contentDescription = null,
        )
    }
}

/**
 * Scrollable body of the screen. The insets add system-bar space only at the sides and bottom,
 * because the top bar above already sits at the top of the screen.
 */
@Composable
private fun Content(
    info: ProgressScreenInfo,
) {
    // safeDrawing limited to the horizontal and bottom sides is summed with a fixed 16dp top and
    // 20dp bottom, so on a device with a 24dp bottom inset the body gets 44dp of padding at the
    // bottom.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(
                WindowInsets.safeDrawing.only(
                    WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom,
                )
                    .add(
                        WindowInsets(
                            top = 16.dp,
                            bottom = 20.dp,
                        ),
                    )
                    .asPaddingValues()
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        GraphCard(info = info)

        Spacer(modifier = Modifier.height(12.dp))

        Groups(info = info)

        Spacer(modifier = Modifier.height(16.dp))

        // Sits between the level rows and the button in the scrolling column, after the fixed 16dp
        // gap.
        Spacer(modifier = Modifier.weight(1f))

        // Starts a session with no level filter, because onResetClick passes null rather than a
        // KnowledgeLevel.
        AccentPrimaryButtonWithLottie(
            text = stringResource(StringIds.startButton),
            onClick = {
                onResetClick(info)
            },
            rawRes = R.raw.animation,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
        )
    }
}

/**
 * Card with the gauge drawn behind the text, which is pinned to the bottom centre. In dark theme
 * the card uses DarkCardBackground instead of the theme's cardBackground.
 */
@Composable
private fun GraphCard(
    info: ProgressScreenInfo,
) {
    Box(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .height(193.dp)
            .fillMaxWidth()
            .cardShadow(RoundedCornerShape(20.dp))
            .background(
                if (isSystemInDarkTheme()) DarkCardBackground else MaterialTheme.colors.cardBackground
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // Each count starts at 0 until its flow emits, and collection follows the lifecycle, so
        // the gauge and number show 0 on the first frame.
        val knowPerfectCount by info.knowPerfectCount.collectAsStateWithLifecycle(0)
        val knowGoodCount by info.knowGoodCount.collectAsStateWithLifecycle(0)
        val knowCount by info.knowCount.collectAsStateWithLifecycle(0)

        // Each count becomes its share of allQuestionsCount. For example, 30 perfect out of 120
        // gives 0.25.
        Graph(
            knowPerfect = knowPerfectCount
                .toFloat() / info.allQuestionsCount.toFloat(),
            knowGood = knowGoodCount.toFloat() / info.allQuestionsCount.toFloat(),
            know = knowCount.toFloat() / info.allQuestionsCount.toFloat(),
        )

        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Shows the perfect count in the success colour next to a smaller "/ total", so 30
                // of 120 reads as "30 / 120".
                Text(
                    text = "$knowPerfectCount",
                    style = TextStyle(
                        fontWeight = FontWeight.Bold,
                        fontSize = 34.sp,
                        lineHeight = 42.5.sp,
                        fontFamily = fontFamily,
                    ),
                    color = MaterialTheme.colors.success,
                )
                Spacer(modifier = Modifier.width(1.dp))
                // The 4dp top padding shifts the smaller total text down inside the row.
                Text(
                    modifier = Modifier
                        .padding(top = 4.dp),
                    color = MaterialTheme.colors.neutralSecondary,
                    text = "/ ${info.allQuestionsCount}",
                    style = TextStyle(
                        fontWeight = FontWeight.Bold,
                        fontSize = 24.sp,
                        lineHeight = 28.8.sp,
                        fontFamily = fontFamily,
                    )
                )
            }

            Text(
                color = MaterialTheme.colors.success,
                text = stringResource(id = StringIds.knowPerfectTitle),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

/**
 * Draws a gauge of four upper half-circle arcs that all start at the left end. Each later arc is
 * drawn on top of the earlier ones and covers a smaller cumulative share, so each level shows as
 * its own colour band.
 */
@Composable
private fun Graph(
    knowPerfect: Float,
    knowGood: Float,
    know: Float,
) {
    val graphBG = MaterialTheme.colors.alternativeBG
    val graphNeutral = MaterialTheme.colors.accentPrimary
    val warningColor = MaterialTheme.colors.warning
    val successColor = MaterialTheme.colors.success

    // aspectRatio(2f, true) sizes from the height constraint first, so the width is twice the
    // padded height.
    Canvas(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                horizontal = 22.dp,
                vertical = 26.dp,
            )
            .aspectRatio(2f, true)
    ) {
        // Half-circle arcs drawn on top of each other, each covering a smaller cumulative share.
        drawArc(
            color = graphBG,
            startAngle = -180f,
            sweepAngle = 180f,
            useCenter = false,
            style = Stroke(width = 12f.dpToPx(), cap = StrokeCap.Round),
            size = size.copy(height = size.height * 1.95f),
        )

        // The neutral arc covers perfect, good and know together. For shares 0.25, 0.25 and 0.2
        // the sweep is 180 × (0.7 − 0.005) = 125.1 degrees. When all three are 0 the sweep is
        // −0.9, and coerceAtLeast clamps it to 0.
        val graphNeutralSweepAngle = 180f * (knowPerfect + knowGood + know - 0.005f)
        drawArc(
            color = graphNeutral,
            startAngle = -180f,
            sweepAngle = graphNeutralSweepAngle.coerceAtLeast(0f),
            useCenter = false,
            style = Stroke(width = 12f.dpToPx(), cap = StrokeCap.Round),
            size = size.copy(height = size.height * 1.95f),
        )

        // The warning arc covers only perfect and good, so it shows as the band between the
        // success arc and the neutral arc. With 0.25 and 0.25 its sweep is 89.1 degrees.
        val warningSweepAngle = 180f * (knowPerfect + knowGood - 0.005f)
        drawArc(
            color = warningColor,
            startAngle = -180f,
            sweepAngle = warningSweepAngle.coerceAtLeast(0f),
            useCenter = false,
            style = Stroke(width = 12f.dpToPx(), cap = StrokeCap.Round),
            size = size.copy(height = size.height * 1.95f),
        )

        // Drawn last, so it sits on top. With a perfect share of 0.25 its sweep is 44.1 degrees.
        // The height is stretched 1.95 times on every arc, which puts the oval's centre near the
        // bottom edge of the canvas, so only the upper half is drawn inside it.
        val successSweepAngle = 180f * (knowPerfect - 0.005f)
        drawArc(
            color = successColor,
            startAngle = -180f,
            sweepAngle = successSweepAngle.coerceAtLeast(0f),
            useCenter = false,
            style = Stroke(width = 12f.dpToPx(), cap = StrokeCap.Round),
            size = size.copy(height = size.height * 1.95f),
        )
    }
}

/**
 * The four rows run from perfect to don't know, each 8dp apart. Each row collects its own flow,
 * separately from the graph card's collection.
 */
@Composable
private fun Groups(
    info: ProgressScreenInfo,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The dot colours match the gauge: success for perfect, warning for good and accentPrimary
        // for know. Don't know uses greyPointColor, which the gauge does not draw.
        val knowPerfectColor = MaterialTheme.colors.success
        val knowPerfectCount by info.knowPerfectCount.collectAsStateWithLifecycle(0)
        GroupItem(
            color = knowPerfectColor,
            title = stringResource(id = StringIds.knowPerfectTitle),
            value = knowPerfectCount,
            onClick = {
                onKnowPerfectClick(info)
            },
        )

        val knowGoodColor = MaterialTheme.colors.warning
        val knowGoodCount by info.knowGoodCount.collectAsStateWithLifecycle(0)
        GroupItem(
            color = knowGoodColor,
            title = stringResource(id = StringIds.knowGoodTitle),
            value = knowGoodCount,
            onClick = {
                onKnowGoodClick(info)
            },
        )

        val knowColor = MaterialTheme.colors.accentPrimary
        val knowCount by info.knowCount.collectAsStateWithLifecycle(0)
        GroupItem(
            color = knowColor,
            title = stringResource(id = StringIds.knowTitle),
            value = knowCount,
            onClick = {
                onKnowClick(info)
            },
        )

        val dontKnowColor = MaterialTheme.colors.greyPointColor
        val dontKnowCount by info.dontKnowCount.collectAsStateWithLifecycle(0)
        GroupItem(
            color = dontKnowColor,
            title = stringResource(id = StringIds.dontKnowTitle),
            value = dontKnowCount,
            onClick = {
                onDontKnowClick(info)
            },
        )
    }
}

/**
 * The four level handlers below differ only in the KnowledgeLevel they pass to info.onStartClick.
 */
private fun onKnowGoodClick(
    info: ProgressScreenInfo,
) {
    info.onStartClick(KnowledgeLevel.KnowGood)
}

private fun onKnowClick(
    info: ProgressScreenInfo,
) {
    info.onStartClick(KnowledgeLevel.Know)
}

private fun onDontKnowClick(
    info: ProgressScreenInfo,
) {
    info.onStartClick(KnowledgeLevel.DontKnow)
}

private fun onKnowPerfectClick(
    info: ProgressScreenInfo,
) {
    info.onStartClick(KnowledgeLevel.KnowPerfect)
}

/**
 * Passes null to onStartClick, which is the only call that gives no level.
 */
private fun onResetClick(
    info: ProgressScreenInfo,
) {
    info.onStartClick(null)
}

/**
 * One tappable level row with a coloured dot, a title, and the count pushed to the far end by a
 * weighted spacer.
 */
@Composable
private fun GroupItem(
    color: Color,
    title: String,
    value: Int,
    onClick: () -> Unit,
) {
    // The outer padding is applied before clickable, so the 16dp side margins are outside the tap
    // area. The inner padding comes after clickable, so the tap and ripple cover the whole card.
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .cardShadow(RoundedCornerShape(12.dp))
            .background(
                if (isSystemInDarkTheme()) DarkCardBackground else MaterialTheme.colors.cardBackground
            )
            .clickable(
                onClick = onClick,
            )
            .padding(
                horizontal = 16.dp,
                vertical = 12.dp,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A 12dp Spacer, clipped to a circle and filled with the level colour, serves as the dot.
        Spacer(
            modifier = Modifier
                .size(12.dp)
                .clip(CircleShape)
                .background(color),
        )

        Spacer(modifier = Modifier.width(8.dp))

        Text(
            text = title,
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colors.neutralPrimary,
        )

        Spacer(modifier = Modifier.weight(1f))

        Text(
            text = "$value",
            style = MaterialTheme.typography.subtitleMedium,
            color = MaterialTheme.colors.neutralPrimary,
        )
    }
}
