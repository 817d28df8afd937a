/*
 * Shows the screen where the user types a six-digit code sent to their email, driven by the flows
 * and callbacks on EnterCodeFromEmailScreenInfo. EnterCodeFromEmailScreen crossfades between a
 * paw-print loading animation and the form, based on the loading flow. The form reads the email,
 * code, error, countdown and button-enabled flows from the same info object. It reports input
 * through onCodeChanged, onContinueClick and onResendCodeClick. The code is held as a list of six
 * nullable digits that the screen never stores itself: the text field's value is built from the
 * latest emitted list, and each edit or Delete/Backspace press sends a whole new list back.
 */
package app.core

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * The caller's modifier goes on the inner Box, not on the outer Column. That Box scrolls
 * vertically and is padded for horizontal and bottom safe-drawing insets, plus an extra 20dp at
 * the bottom.
 */
@Composable
fun EnterCodeFromEmailScreen(
    info: EnterCodeFromEmailScreenInfo,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) = Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
) {
    val scrollState = rememberScrollState()
    // The connection is built over the same scrollState that verticalScroll uses below. remember
    // keeps one connection object across recompositions.
    val connection = remember { ScrollStateNestedScrollConnection(scrollState) }
    Box(
        contentAlignment = Alignment.TopCenter,
        modifier = modifier
            .fillMaxWidth()
            .nestedScroll(connection)
            .verticalScroll(scrollState)
            .padding(
                WindowInsets
                    .safeDrawing
                    .only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom)
                    .add(WindowInsets(bottom = 20.dp))
                    .asPaddingValues()
            ),
    ) {
        // loading starts as false, so the form is shown until the flow first emits.
        Crossfade(
            targetState = info.loading.collectAsStateWithLifecycle(false).value,
            modifier = Modifier.fillMaxWidth(),
        ) { loading ->
            if (loading) Loading(info.loadingText.resolve())
            else MainContent(info = info, onBackClick = onBackClick)
        }
    }
}

@Composable
private fun MainContent(
    info: EnterCodeFromEmailScreenInfo,
    onBackClick: () -> Unit,
) {
    // Crossfade places this Column and the BackButton in one Box, so the button is drawn on top of
    // the form's top-start corner. The 28dp top padding keeps the title below it.
    Column(
        modifier = Modifier.fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(top = 28.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Title()

        Spacer(modifier = Modifier.height(16.dp))

        Subtitle(info)

        Spacer(modifier = Modifier.height(24.dp))

        Code(info)

        Spacer(modifier = Modifier.height(4.dp))

        ErrorMessage(info)

        Spacer(modifier = Modifier.height(52.dp))

        ResendCodeButton(info)

        Spacer(modifier = Modifier.height(8.dp))

        ContinueButton(info)
    }

    // This is emitted after the Column, so it is drawn over it rather than placed below it.
    BackButton(onBackClick)
}

@Composable
private fun Loading(text: String) = Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
    // The animation starts at -0.5, and after the first composition the LaunchedEffect sets the
    // target to 1. The infinite tween therefore sweeps -0.5 to 1 over 1600ms, then restarts. At
    // this linear rate, about the first 533ms of each cycle stays below 0, and no paws are shown
    // then.
    val progress = remember { mutableFloatStateOf(-1 / 2f) }
    LaunchedEffect(Unit) { progress.floatValue = 1f }
    val progressAnimatedValue: Float by animateFloatAsState(
        targetValue = progress.floatValue,
        animationSpec = infiniteRepeatable(
            animation = tween(800 * 2, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "paws progress"
    )

    // Paw 1 appears once progress reaches 0, paw 2 at 0.33 (about 352ms later) and paw 3 at 0.66
    // (about 704ms later). Each alpha change is itself animated. When the cycle restarts at -0.5,
    // all three fade out together.
    val paw1Alpha by animateFloatAsState(
        if (progressAnimatedValue in 0f..1f) 1f else 0f,
        label = "paw1 alpha",
    )
    val paw2Alpha by animateFloatAsState(
        if (progressAnimatedValue in 0.33f..1f) 1f else 0f,
        label = "paw2 alpha",
    )
    val paw3Alpha by animateFloatAsState(
        if (progressAnimatedValue in 0.66f..1f) 1f else 0f,
        label = "paw3 alpha",
    )

    Spacer(Modifier.height(36.dp))
    // The top icon follows paw3Alpha and the bottom one follows paw1Alpha, so the trail appears
    // from bottom to top. The outer paws are mirrored by scale(-1, 1) and pushed right by start
    // padding, while the middle one is pushed left, giving a zigzag.
    Icon(
        painterResource(IconRes.paw),
        contentDescription = null,
        modifier = Modifier
            .padding(start = 93.dp)
            .width(66.dp)
            .scale(-1f, 1f)
            .graphicsLayer { alpha = paw3Alpha },
        tint = MaterialTheme.colors.brandColorSecondary,
    )
    Spacer(Modifier.height(14.dp))
    Icon(
        painterResource(IconRes.paw),
        contentDescription = null,
        modifier = Modifier
            .padding(end = 93.dp)
            .width(66.dp)
            .graphicsLayer { alpha = paw2Alpha },
        tint = MaterialTheme.colors.brandColorSecondary,
    )
    Spacer(Modifier.height(14.dp))
    Icon(
        painterResource(IconRes.paw),
        contentDescription = null,
        modifier = Modifier
            .padding(start = 93.dp)
            .width(66.dp)
            .scale(-1f, 1f)
            .graphicsLayer { alpha = paw1Alpha },
        tint = MaterialTheme.colors.brandColorSecondary,
    )
    Spacer(Modifier.height(35.dp))
    Text(
        text = text,
        color = MaterialTheme.colors.neutralSecondary,
        style = MaterialTheme.typography.bodyLarge()
    )
    Spacer(Modifier.height(33.dp))
}

@Composable
private fun Title() = Text(
    text = stringResource(ScreenStrings.enterCodeFromEmailEnterCodeToConfirm),
    modifier = Modifier.fillMaxWidth(),
    color = MaterialTheme.colors.neutralPrimary,
    textAlign = TextAlign.Center,
    style = MaterialTheme.typography.titleLarge(),
)

/**
 * The email is "" until its flow emits, so the string is formatted with an empty address at first.
 */
@Composable
private fun Subtitle(info: EnterCodeFromEmailScreenInfo) = Text(
    text = stringResource(
        ScreenStrings.enterCodeFromEmailSecurityCodeProvidedToEmail,
        info.email.collectAsStateWithLifecycle("").value
    ),
    modifier = Modifier.fillMaxWidth(),
    color = MaterialTheme.colors.neutralSecondary,
    textAlign = TextAlign.Center,
    style = MaterialTheme.typography.bodyLarge(),
)

@Composable
private fun BackButton(onClick: () -> Unit) = IconButton(
    onClick = onClick,
    modifier = Modifier.padding(start = 2.dp, top = 14.dp),
    content = { IconResources.backArrow() }
)

@Composable
private fun Code(
    info: EnterCodeFromEmailScreenInfo,
) {
    // Six nulls are used as the initial value, so six empty cells are drawn before the flow emits.
    val code = info.code.collectAsStateWithLifecycle(List(6) { null }).value
    val errorText = info.error.collectAsStateWithLifecycle(null).value

    val focusRequester = remember { FocusRequester() }
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    // Null slots become "", so gaps collapse. For example, [1, null, 3, null, null, null] gives
    // the field the text "13".
    BasicTextField(
        value = code.joinToString(
            separator = "",
            transform = { it?.toString() ?: "" }
        ),
        onValueChange = { text ->
            info.onCodeChanged(
                List(6) { index ->
                    text.getOrNull(index).toString().toIntOrNull()
                }.toMutableList().also {
                    // A digit typed after a full code replaces the last one
                    if (text.length == 7 && text[6].isDigit()) it[5] = text[6].digitToInt()
                }
            )
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .focusRequester(focusRequester)
            .onKeyEvent { event ->
                // Delete/Backspace clears the last entered digit
                if (event.type == KeyEventType.KeyDown && (event.key == Key.Delete || event.key == Key.Backspace)) {
                    // This works on the code list from the latest composition. It clears the last
                    // non-null slot, so [1, 2, null, 4, null, null] becomes [1, 2, null, null,
                    // null, null]. When every slot is null the index is -1, and an unchanged list
                    // is still sent.
                    info.onCodeChanged(code.toMutableList().also { list ->
                        val index = list.indexOfLast { it != null }
                        if (index != -1) list[index] = null
                    })
                }
                // The handler returns true for every key event it receives, not only Delete and
                // Backspace.
                true
            },
        textStyle = MaterialTheme.typography.bodyLarge(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        singleLine = true,
        decorationBox = {
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // One 44dp circular cell is drawn per slot. Every cell turns errorMuted while
                // error is non-null, even if its resolved text is blank and ErrorMessage stays
                // hidden.
                code.forEachIndexed { index, number ->
                    val cellColor =
                        if (errorText != null) MaterialTheme.colors.errorMuted
                        else MaterialTheme.colors.alternativeBG
                    // The highlighted cell is the count of filled slots, capped at 5. With three
                    // digits, cell 3 is outlined. With all six, cell 5 stays outlined. The count
                    // ignores where gaps are, so with gaps the outline can land on a filled cell.
                    val borderColor =
                        if (index == code.filterNotNull().size.coerceAtMost(5)) MaterialTheme.colors.accentPrimary
                        else Color.Transparent
                    Box(
                        modifier = Modifier.size(44.dp)
                            .clip(CircleShape)
                            .background(cellColor)
                            .border(1.dp, borderColor, CircleShape),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Empty slots are shown as "_".
                        Text(
                            text = number?.toString() ?: "_",
                            color = MaterialTheme.colors.neutralPrimary,
                            style = MaterialTheme.typography.bodyLarge(),
                        )
                    }
                }
            }
        },
    )
}

@Composable
private fun ErrorMessage(
    info: EnterCodeFromEmailScreenInfo,
) {
    // This collects the error flow separately from Code. The message is shown only when the
    // resolved text is non-null and not blank.
    val errorText = info.error.collectAsStateWithLifecycle(null).value?.resolve()
    val isErrorVisible = errorText != null && !errorText.isBlank()
    AnimatedVisibility(visible = isErrorVisible) {
        Text(
            text = errorText ?: "",
            modifier = Modifier.width(324.dp),
            color = MaterialTheme.colors.error,
            style = MaterialTheme.typography.bodySmall(),
        )
    }
}

/**
 * Before the flow emits, the button starts as enabled.
 */
@Composable
private fun ContinueButton(
    info: EnterCodeFromEmailScreenInfo,
) = AccentPrimaryButton(
    text = stringResource(CommonStrings.commonContinue),
    onClick = info.onContinueClick,
    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
    enabled = info.continueButtonEnabled.collectAsStateWithLifecycle(true).value,
)

@Composable
private fun ResendCodeButton(info: EnterCodeFromEmailScreenInfo) {
    // A zero or negative count gives null, so no timer is added to the label. For example, 125
    // seconds becomes "02:05". Minutes are not capped, so 6000 seconds becomes "100:00".
    val secondsBeforeResendAvailable =
        info.secondsBeforeResendAvailable.collectAsStateWithLifecycle(0).value
            .takeIf { it > 0 }
            ?.let { seconds ->
                val minutes = seconds / 60
                // This shadows the lambda parameter; from here on, seconds is the remainder under
                // 60.
                val seconds = seconds % 60
                val minutesString = minutes.toString().padStart(2, '0')
                val secondsString = seconds.toString().padStart(2, '0')

                "$minutesString:$secondsString"
            }
    // The timer, when present, is appended after a space.
    val text = stringResource(ScreenStrings.enterCodeFromEmailSendCodeAgain) +
            if (secondsBeforeResendAvailable.isNullOrBlank()) "" else " " + secondsBeforeResendAvailable

    // Whether the button is enabled comes only from resendButtonEnabled, which starts as true. The
    // countdown changes only the label.
    AlternativeBgButton(
        text = text,
        onClick = info.onResendCodeClick,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        enabled = info.resendButtonEnabled.collectAsStateWithLifecycle(true).value,
    )
}
