/*
 * Reusable Compose building blocks: dialog and loading overlays, text whose '|'-delimited runs get
 * a gradient or accent color, a rounded modal bottom sheet, several styled buttons, a half-circle
 * arc, and small readers of the current configuration. Colors and text styles come from
 * ThemeColors and AppTypography, so the pieces follow the active MaterialTheme. bottomSheet is a
 * thin layer over RoundedBottomSheetLayout: it owns the sheet state and coroutine scope and hands
 * the content a close action. AccentPrimaryButtonWithLottie calls isEnglishLocale to choose
 * between playing an animation before its click and firing the click at once.
 */
package app.core

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.launch
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.airbnb.lottie.compose.LottieAnimatable
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun DialogCustomOverlay(
    modifier: Modifier = Modifier,
    onDismissRequest: () -> Unit = {},
    onBack: (() -> Unit)? = null,
    backgroundColor: Color = ThemeColors.overlayDark,
    properties: DialogProperties = DialogProperties(),
    content: @Composable () -> Unit
) {
    // The Box paints the backdrop in the caller's own layout. Dialog then opens in a separate
    // window above it, so the backdrop shows behind the dialog rather than inside it.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundColor)
    ) {
        Dialog(
            onDismissRequest = onDismissRequest,
            properties = properties
        ) {
            // A custom back handler is installed only when onBack is given. Otherwise back press
            // goes to the Dialog's own handling, which follows properties and may call
            // onDismissRequest.
            onBack?.let { action ->
                BackHandler(onBack = action)
            }
            content()
        }
    }
}

@Composable
fun FullScreenLoading(
    modifier: Modifier = Modifier
) {
    // While this is in composition, back presses are swallowed, so the user cannot leave the
    // screen during loading.
    BackHandler(onBack = { /* Intercept back press and do nothing */ })
    // The clickable has no indication and an empty handler, so taps anywhere are consumed and
    // never reach content underneath the 40% black layer.
    Box(
        modifier = modifier
            .fillMaxSize()
            .clickable(
                interactionSource = remember { MutableInteractionSource() }, // no ripple
                indication = null,
                onClick = { /* Consume click */ }
            )
            .background(Color.Black.copy(alpha = 0.4f)),
        content = {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center)
            )
        }
    )
}

@Composable
fun GradientText(
    text: String,
    textStyle: TextStyle,
    modifier: Modifier = Modifier
) {
    // Each '|' starts a new segment with the highlighting toggled
    val parts = mutableListOf<Pair<String, Boolean>>()
    // Each '|' opens a new empty part whose flag is the opposite of the last part's. Any other
    // character is appended to the last part. Example: "a|b|c" gives ("a",false), ("b",true),
    // ("c",false). A leading '|' starts with a highlighted part, because an empty list counts as
    // not highlighted.
    for (char in text) {
        if (char == '|') {
            if (parts.lastOrNull()?.second == true) {
                parts.add("" to false)
            } else {
                parts.add("" to true)
            }
        } else {
            val currentText = parts.lastOrNull()?.first ?: ""
            val isInsideGradient = parts.lastOrNull()?.second ?: false
            // The last part is removed and re-added with the character appended, since Pair is
            // immutable. On an empty list the remove does nothing and the first part is created.
            parts.removeLastOrNull()
            parts.add(currentText + char to isInsideGradient)
        }
    }

    // Flagged parts get a linear gradient brush between two fixed colors. The gradient spans each
    // styled run. Unflagged parts use the plain textStyle. Empty parts, such as one left by a
    // trailing '|', add nothing.
    val annotatedText = buildAnnotatedString {
        parts.forEach { (part, isGradient) ->
            if (isGradient) {
                withStyle(
                    style = SpanStyle(
                        brush = Brush.linearGradient(
                            colors = listOf(
                                Color(0xFFFA5732),
                                Color(0xFF6B2ABC)
                            )
                        )
                    )
                ) {
                    append(part)
                }
            } else {
                append(part)
            }
        }
    }

    Text(
        text = annotatedText,
        modifier = modifier,
        style = textStyle
    )
}

@Composable
fun HighlightedText(
    text: String,
    textStyle: TextStyle,
    modifier: Modifier = Modifier,
    color: Color = ThemeColors.getAccentPrimary(MaterialTheme.colors)
) {
    // Each '|' starts a new segment with the highlighting toggled
    val parts = mutableListOf<Pair<String, Boolean>>()
    // Same '|' parsing as GradientText: every '|' flips the highlight flag relative to the
    // previous part.
    for (char in text) {
        if (char == '|') {
            if (parts.lastOrNull()?.second == true) {
                parts.add("" to false)
            } else {
                parts.add("" to true)
            }
        } else {
            val currentText = parts.lastOrNull()?.first ?: ""
            val isInsideGradient = parts.lastOrNull()?.second ?: false
            parts.removeLastOrNull()
            parts.add(currentText + char to isInsideGradient)
        }
    }

    val annotatedText = buildAnnotatedString {
        parts.forEach { (part, isGradient) ->
            if (isGradient) {
                // Highlighted parts only override the color, which defaults to the theme's primary
                // accent. Size and weight still come from textStyle.
                withStyle(
                    style = SpanStyle(
                        color = color
                    )
                ) {
                    append(part)
                }
            } else {
                append(part)
            }
        }
    }
    Text(
        text = annotatedText,
        modifier = modifier,
        style = textStyle
    )
}

@Composable
fun RoundedBottomSheetLayout(
    sheetState: ModalBottomSheetState,
    showDragHandle: Boolean = true,
    onDismiss: () -> Unit = {},
    scrollable: Boolean = false,
    content: @Composable () -> Unit,
) {
    // Keyed on isVisible, so this runs on the first composition and again on every visibility
    // change. A sheet that starts hidden therefore calls onDismiss right away, and any hide,
    // whether by swipe, scrim or code, calls it once the sheet is no longer visible.
    LaunchedEffect(sheetState.isVisible) {
        if (!sheetState.isVisible) {
            onDismiss()
        }
    }

    val bottomInsets = WindowInsets.safeDrawing
        .only(WindowInsetsSides.Bottom)
        .asPaddingValues()
    val roundedShape = RoundedCornerShape(
        topStart = 20.dp,
        topEnd = 20.dp
    )
    ModalBottomSheetLayout(
        sheetContent = {
            BackHandler(enabled = sheetState.isVisible) {
                onDismiss()
            }
            Column(
                modifier = Modifier
                    .then(
                        if (scrollable) {
                            // With scrollable set, the whole padded column scrolls. Without it,
                            // tall content is laid out at full height inside the sheet.
                            Modifier.verticalScroll(rememberScrollState())
                        } else {
                            Modifier
                        }

                    )
                    .fillMaxWidth()
                    .padding(bottomInsets)
                    .background(color = MaterialTheme.colors.surface)
                    .padding(horizontal = 20.dp)
                    .padding(
                        top = 4.dp,
                        bottom = 20.dp
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Column(
                    modifier = if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        Modifier.widthIn(max = 300.dp)
                    } else {
                        Modifier.fillMaxWidth()
                    },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    if (showDragHandle) {
                        // The drag handle is a 36x4dp bar. RoundedCornerShape(50) uses 50%
                        // corners, which makes its ends fully round.
                        Box(
                            modifier = Modifier
                                .height(4.dp)
                                .width(36.dp)
                                .clip(RoundedCornerShape(50))
                                .background(color = ThemeColors.getGreyPointColor(MaterialTheme.colors))
                        )
                    }

                    // The 12dp gap is kept even when the handle is hidden.
                    Spacer(Modifier.height(12.dp))

                    content()
                }
            }
        },
        sheetState = sheetState,
        sheetShape = roundedShape,
        scrimColor = ThemeColors.overlayDark,
        content = {}
    )
}

@Composable
fun SetPortraitOrientation() {
    val context = LocalContext.current
    val activity = context as? Activity
    // Only takes effect when the composition's context is itself an Activity. Otherwise the safe
    // cast yields null and nothing happens. It runs on every recomposition, and nothing here
    // restores the previous orientation.
    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
}

@Composable
fun getScreenWidth(): Int {
    val configuration = LocalConfiguration.current
    // The width is in dp, not pixels. Reading LocalConfiguration makes callers recompose when the
    // configuration changes, for example on rotation.
    return configuration.screenWidthDp
}

@Composable
fun isEnglishLocale(): Boolean {
    val configuration = LocalConfiguration.current

    // Check language code in locale
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // From API 24 the first entry of the locale list is used; older versions read the single
        // locale field. Only the language code is compared, so any English region variant counts
        // as English.
        configuration.locales[0]?.language == "en"
    } else {
        configuration.locale.language == "en"
    }
}

@Composable
fun AccentPrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(50),
    textStyle: TextStyle = AppTypography.titleMedium(MaterialTheme.typography).copy(color = ThemeColors.surfaceLight),
    contentPadding: PaddingValues = PaddingValues(horizontal = 28.dp, vertical = 13.dp),
    enabled: Boolean = true,
) {
    // elevation = null removes the button's shadow. When disabled, the button keeps its light
    // content color but switches to a fixed background color.
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        elevation = null,
        shape = shape,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = ThemeColors.getAccentPrimary(MaterialTheme.colors),
            contentColor = ThemeColors.surfaceLight,
            disabledBackgroundColor = Color(0xFFE8A094),
            disabledContentColor = ThemeColors.surfaceLight
        ),
        contentPadding = contentPadding
    ) {
        Text(
            text = text,
            style = textStyle
        )
    }

}

@Composable
fun AccentPrimaryButtonWithLottie(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(50),
    textStyle: TextStyle = AppTypography.titleMedium(MaterialTheme.typography).copy(color = ThemeColors.surfaceLight),
    contentPadding: PaddingValues = PaddingValues(horizontal = 0.dp, vertical = 0.dp),
    enabled: Boolean = true,
    rawRes: Int
) {
    var playAnimation by remember { mutableStateOf(false) }
    val isEnglishLocale = isEnglishLocale()
    val hapticFeedback = LocalHapticFeedback.current
    // Haptic feedback fires on every tap. In an English locale the tap only starts the animation,
    // and onClick runs after it finishes. In any other locale onClick runs immediately and no
    // animation plays.
    Button(
        onClick = {
            hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
            if (isEnglishLocale) {
                playAnimation = true
            } else {
                onClick()
            }
        },
        modifier = modifier.height(44.dp),
        enabled = enabled,
        elevation = null,
        shape = shape,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = ThemeColors.getAccentPrimary(MaterialTheme.colors),
            contentColor = ThemeColors.surfaceLight,
            disabledBackgroundColor = Color(0xFFE8A094),
            disabledContentColor = ThemeColors.surfaceLight
        ),
        contentPadding = contentPadding
    ) {
        if (playAnimation) {
            // The composition loads asynchronously and is null until it is ready.
            val composition by rememberLottieComposition(
                spec = LottieCompositionSpec.RawRes(rawRes)
            )

            val progress = remember { LottieAnimatable() }

            // Keyed on composition, so the first run sees null and returns, and a new run starts
            // once loading finishes. animate suspends until one full play ends. After that onClick
            // fires, the text comes back, and progress is reset to the start.
            LaunchedEffect(composition) {
                if (composition == null) return@LaunchedEffect
                progress.animate(composition)
                onClick()
                playAnimation = false
                progress.snapTo(progress = 0f)
            }
            LottieAnimation(
                composition = composition,
                progress = { progress.progress },

                )

        } else {
            Text(
                text = text,
                style = textStyle
            )
        }
    }
}

@Composable
fun AlternativeBgButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(50),
    enabled: Boolean = true,
    textStyle: TextStyle = AppTypography.titleMedium(MaterialTheme.typography).copy(color = ThemeColors.getNeutralPrimary(MaterialTheme.colors)),
    contentPadding: PaddingValues = PaddingValues(horizontal = 28.dp, vertical = 13.dp)
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = shape,
        enabled = enabled,
        elevation = null,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = ThemeColors.getAlternativeBG(MaterialTheme.colors),
            contentColor = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
            disabledBackgroundColor = ThemeColors.getAlternativeBG(MaterialTheme.colors),
            disabledContentColor = ThemeColors.getNeutralSecondary(MaterialTheme.colors)
        ),
        contentPadding = contentPadding
    ) {
        // The color in textStyle is replaced by LocalContentColor, which Button sets from the
        // colors above. This makes the text follow the enabled and disabled content colors,
        // neutral primary or neutral secondary.
        Text(
            text = text,
            style = textStyle.copy(color = LocalContentColor.current)
        )
    }
}

@Composable
fun ArcProgressBar(
    modifier: Modifier = Modifier,
    color: Color,
    strokeWidth: Float = 12f,
    height: Dp,
    startAngle: Float,
    sweepAngle: Float,
    cap: StrokeCap = StrokeCap.Round
) {
    // The canvas is twice as wide as it is tall, with its size taken from the height first. For
    // example, height 50dp gives a 100x50dp canvas.
    Canvas(
        modifier = modifier
            .height(height)
            .aspectRatio(
                ratio = 2f / 1f,
                matchHeightConstraintsFirst = true
            )
    ) {
        // The arc's oval is twice the canvas height, so its center falls on the middle of the
        // bottom edge. A 180-degree start with a 180-degree sweep traces the upper semicircle,
        // since angles run clockwise from the 3 o'clock position. strokeWidth is read as dp, so
        // 12f means 12dp.
        drawArc(
            color = color,
            startAngle = startAngle,
            sweepAngle = sweepAngle,
            useCenter = false,
            size = Size(size.width, size.height * 2),
            style = Stroke(width = strokeWidth.dp.toPx(), cap = cap)
        )
    }
}

/**
 * A bottom sheet that is open from its first frame. The content gets a close action that slides
 * the sheet away; once it is hidden (by that action, a swipe, the scrim or back) onDismiss runs,
 * which is where the hosting fragment removes itself. skipPartiallyExpanded leaves out the
 * half-open stop.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun bottomSheet(
    skipPartiallyExpanded: Boolean,
    onDismiss: () -> Unit,
    content: @Composable (onCloseClick: () -> Unit) -> Unit,
) {
    // Starting at Expanded means isVisible is true on the first frame. As a result, the visibility
    // effect in RoundedBottomSheetLayout does not call onDismiss on open.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Expanded,
        skipHalfExpanded = skipPartiallyExpanded
    )
    val scope = rememberCoroutineScope()
    // The drag handle and non-scrolling layout are left at RoundedBottomSheetLayout's defaults.
    RoundedBottomSheetLayout(sheetState = sheetState, onDismiss = onDismiss) {
        // The close action launches hide in a scope tied to this composition, so the slide-out
        // animation is cancelled if the sheet leaves composition. When hiding completes, isVisible
        // turns false and the layout calls onDismiss.
        content { scope.launch { sheetState.hide() } }
    }
}
