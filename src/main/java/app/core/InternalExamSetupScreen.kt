/*
 * Builds an exam setup screen in Compose from an InternalExamSetupInfo: a top bar with a close
 * action, then a scrolling column with two number pickers, three toggle cards and a start button.
 * The screen keeps no state of its own. Every selected value is read from info's state holders and
 * every tap goes back through info's callbacks, so a shown choice changes only once the owner of
 * info updates those values. NumberCircle and TimeItem draw single choices,
 * RectangleNumbersSetting and Settings lay them out, and ToggleSetting wraps each toggle in a
 * card.
 */
package app.core

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import org.fenromex.pdd.R

/**
 * Stacks the top bar above the content, and safeDrawingPadding keeps both clear of system bars and
 * cutouts. onBackClick is called only from the bar's close action.
 */
@Composable
internal fun InternalExamSetupScreen(
    info: InternalExamSetupInfo,
    onBackClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .safeDrawingPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        TopBar(stringResource(StringResIds.screenTitle), onClose = onBackClick)

        Content(info)
    }
}

@Composable
internal fun Content(info: InternalExamSetupInfo) {
    // Reads .value from info's holders during composition, so a change in any of them recomposes
    // this column. verticalScroll lets the column scroll when its content is taller than the
    // screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(Modifier.height(8.dp))

        // A circle shows as chosen when its option equals questionsCount, so if the current value
        // is not in questionsCountOptions, no circle is highlighted.
        RectangleNumbersSetting(
            title = stringResource(StringResIds.firstNumbersTitle),
            options = info.questionsCountOptions,
            selected = info.questionsCount.value,
            onSelected = info.onQuestionsCountChanged,
        )

        Spacer(Modifier.height(32.dp))

        RectangleNumbersSetting(
            title = stringResource(StringResIds.secondNumbersTitle),
            options = info.errorsCountOptions,
            selected = info.errorsCount.value,
            onSelected = info.onErrorsCountChanged,
        )

        Spacer(Modifier.height(32.dp))

        Text(
            modifier = Modifier
                .padding(start = 16.dp),
            text = stringResource(StringResIds.settingsTitle),
            color = MaterialTheme.colors.neutralPrimary,
            style = MaterialTheme.typography.subtitleMedium,
        )

        Spacer(Modifier.height(16.dp))

        // The parameter names of Settings do not match the info fields passed in. This mapping
        // decides what each card shows: hints first, shuffled answers second, and third the time
        // toggle, whose chips use timeText and timeOptions.
        Settings(
            isAutoMintApproved = info.showHints.value,
            onIsAutoMintApprovedToggle = info.onHintsShowClick,
            isAutoSignApproved = info.shuffleAnswers.value,
            onIsAutoSignApprovedToggle = info.onShuffleAnswersClick,
            isFullScoresShow = info.timeEnabled.value,
            onIsFullScoresShowToggle = info.onTimeEnabledChanged,
            selectedVisibility = info.timeText.value,
            onVisibilitySelected = info.onTimeChanged,
            visibility = info.timeOptions,
        )

        Spacer(Modifier.height(32.dp))

        Spacer(Modifier.weight(1f))

        // startButtonText is a flow collected with lifecycle awareness, so collection pauses while
        // the screen is below the started state. asString turns its current value into the button
        // label.
        AccentPrimaryButtonWithLottie(
            text = info.startButtonText.collectAsStateWithLifecycle().value.asString(),
            onClick = info.onStartExamClick,
            rawRes = R.raw.animation,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
        )

        Spacer(Modifier.height(24.dp))
    }
}

/**
 * Draws one 44 dp circular choice. clip comes before background and clickable, so both the fill
 * and the ripple follow the circle. A tap passes back the displayed text, not a number.
 */
@Composable
private fun NumberCircle(
    text: String,
    selected: Boolean,
    onSelected: (String) -> Unit,
) {
    // Background, text style and text color all switch on the same selected flag.
    val backgroundColor =
        if (selected) {
            MaterialTheme.colors.alternativeBG
        } else {
            Color.Transparent
        }

    Box(
        modifier =
            Modifier
                .size(44.dp)
                .clip(CircleShape)
                .background(backgroundColor)
                .clickable {
                    onSelected(text)
                },
        contentAlignment = Alignment.TopStart,
    ) {
        val style =
            if (selected) {
                MaterialTheme.typography.subtitleMedium
            } else {
                MaterialTheme.typography.bodyLarge
            }

        val textColor =
            if (selected) {
                MaterialTheme.colors.brandColorPrimary
            } else {
                MaterialTheme.colors.neutralSecondary
            }

        Text(
            modifier = Modifier.align(Alignment.Center),
            text = text,
            style = style,
            color = textColor,
        )
    }
}

/**
 * Lays the options out in a FlowRow, so circles wrap to a new line when they do not fit the width.
 * The 16 dp spacing applies between circles on the same line.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun RectangleNumbersSetting(
    title: String,
    options: List<Int>,
    selected: Int,
    onSelected: (Int) -> Unit,
) {
    Text(
        modifier = Modifier.padding(start = 16.dp),
        text = title,
        color = MaterialTheme.colors.neutralPrimary,
        style = MaterialTheme.typography.subtitleMedium,
    )

    Spacer(Modifier.height(16.dp))

    FlowRow(
        modifier =
            Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // NumberCircle reports its label string, which this lambda ignores. It captures the Int
        // option instead, so onSelected receives 20 for the circle labelled "20" without any
        // parsing.
        options.forEach { option ->
            NumberCircle(text = option.toString(), selected = selected == option, onSelected = {
                onSelected(
                    option,
                )
            })
        }
    }
}

/**
 * A chip for one time option. RoundedCornerShape(50) means 50 percent corners, which gives pill
 * ends whatever the text width. The padding after clickable grows the tap area together with the
 * visible chip.
 */
@Composable
private fun TimeItem(
    text: String,
    selected: Boolean,
    onSelected: (String) -> Unit,
) {
    val backgroundColor =
        if (selected) {
            MaterialTheme.colors.alternativeBG
        } else {
            Color.Transparent
        }

    Box(
        modifier =
            Modifier
                .clip(RoundedCornerShape(50))
                .background(backgroundColor)
                .clickable {
                    onSelected(text)
                }.padding(horizontal = 12.dp, vertical = 11.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // The raw option text is inserted into the timeFormat string resource. The chip shows the
        // formatted text, but onSelected still gets the raw item, which is what gets compared with
        // selectedVisibility.
        val number = stringResource(StringResIds.timeFormat, text)

        val style =
            if (selected) {
                MaterialTheme.typography.subtitleMedium
            } else {
                MaterialTheme.typography.bodyLarge
            }

        val textColor =
            if (selected) {
                MaterialTheme.colors.brandColorPrimary
            } else {
                MaterialTheme.colors.neutralSecondary
            }

        Text(
            modifier = Modifier.align(Alignment.Center),
            text = number,
            style = style,
            color = textColor,
        )
    }
}

/**
 * Renders three toggle cards in order with 12 dp gaps. Only the third passes a content block,
 * which is the row of time chips.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun Settings(
    isAutoMintApproved: Boolean,
    onIsAutoMintApprovedToggle: () -> Unit,
    isAutoSignApproved: Boolean,
    onIsAutoSignApprovedToggle: () -> Unit,
    isFullScoresShow: Boolean,
    onIsFullScoresShowToggle: () -> Unit,
    selectedVisibility: String,
    visibility: List<String>,
    onVisibilitySelected: (String) -> Unit,
) {
    ToggleSetting(
        title = stringResource(StringResIds.autoMintTitle),
        subtitle = stringResource(StringResIds.autoMintSubtitle),
        checked = isAutoMintApproved,
        onToggled = onIsAutoMintApprovedToggle,
    )

    Spacer(Modifier.height(12.dp))

    ToggleSetting(
        title = stringResource(StringResIds.autoSignTitle),
        subtitle = stringResource(StringResIds.autoSignSubtitle),
        checked = isAutoSignApproved,
        onToggled = onIsAutoSignApprovedToggle,
    )

    Spacer(Modifier.height(12.dp))

    val title = stringResource(StringResIds.fullScoresTitle)

    // With no subtitle, ToggleSetting centers the switch vertically against the title.
    ToggleSetting(
        title = title,
        subtitle = null,
        checked = isFullScoresShow,
        onToggled = onIsFullScoresShowToggle,
        content = {
            AnimatedVisibility(
                visible = isFullScoresShow,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                FlowRow(
                    modifier =
                        Modifier
                            .padding(top = 20.dp)
                            .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // A chip is highlighted only when its text equals selectedVisibility exactly,
                    // so a value that is not in the list leaves no chip selected.
                    visibility.forEach { item ->
                        TimeItem(
                            text = item,
                            selected = selectedVisibility == item,
                            onSelected = onVisibilitySelected,
                        )
                    }
                }
            }
        },
    )
}

/**
 * A card with a title, an optional subtitle and a Switch, plus optional content below that row.
 * Tapping the card and flipping the switch both call onToggled. The switch shows only the checked
 * value passed in, so the caller must feed back the new value for either tap to show.
 */
@Composable
private fun ToggleSetting(
    title: String,
    subtitle: String?,
    checked: Boolean,
    onToggled: () -> Unit,
    content: @Composable () -> Unit = {},
) {
    // Modifier order matters here. The first padding forms the outer margin, the shadow and
    // clickable then cover the card, background fills it, the inner padding insets the content,
    // and animateContentSize animates later size changes.
    Column(
        modifier =
            Modifier
                .padding(horizontal = 16.dp)
                .cardShadow(RoundedCornerShape(20.dp))
                .clickable {
                    onToggled()
                }.background(
                    if (isSystemInDarkTheme()) {
                        DarkCardBackground
                    } else {
                        MaterialTheme.colors.cardBackground
                    },
                ).padding(16.dp)
                .fillMaxWidth()
                .animateContentSize(),
    ) {
        // With a subtitle the switch lines up with the title instead of the text block's center.
        Row(
            verticalAlignment =
                if (!subtitle.isNullOrBlank()) {
                    Alignment.Top
                } else {
                    Alignment.CenterVertically
                },
        ) {
            // weight(1f) gives the text column all the width left after the spacer and the switch,
            // so a long title wraps instead of pushing the switch off the card.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = title,
                    color = MaterialTheme.colors.neutralPrimary,
                    style = MaterialTheme.typography.bodyLarge,
                )

                // A blank subtitle counts as absent, matching the alignment check above, so no
                // empty line or 4 dp gap is drawn.
                if (!subtitle.isNullOrBlank()) {
                    Spacer(Modifier.height(4.dp))

                    Text(
                        text = subtitle,
                        color = MaterialTheme.colors.neutralSecondary,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }

            Spacer(Modifier.width(16.dp))

            Switch(checked, onToggled)
        }

        // The content is drawn inside the clickable card, below the title row, so it shares the
        // card's padding, background and size animation.
        content()
    }
}
