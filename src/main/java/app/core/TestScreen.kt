/*
 * Builds the test screen: a 16:9 video area with the player, a transparent tap layer, the seek
 * track and a back button, with overlays and dialogs stacked on top in the outer Box. A lifecycle
 * observer copies each lifecycle event into local state, and the private PlayerView wrapper
 * forwards that event to the Android view on recomposition. Most visibility and animation is
 * driven by state held in TestScreenInfo. Each dialog composable collects its own flag and returns
 * early while hidden. Only the splash flag is written back by this screen, after its 450 ms delay.
 */
package app.core

import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TestScreen(
    info: TestScreenInfo,
    onBackClick: () -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    // The system back press runs onBackClick inside a launched coroutine, while the on-screen back
    // button calls it directly. Both reach the same callback.
    BackHandler(onBack = {
        coroutineScope.launch {
            onBackClick()
        }
    })
    // Starts at ON_CREATE until the observer reports. Adding an observer to an already resumed
    // owner replays ON_CREATE, ON_START and ON_RESUME, so the value quickly reaches the current
    // event.
    val lifecycleState = remember { mutableStateOf(Lifecycle.Event.ON_CREATE) }
    val lifecycleOwner = LocalLifecycleOwner.current

    // Keyed on the owner, so a new owner removes the old observer and registers a fresh one.
    DisposableEffect(lifecycleOwner) {
        val lifecycleObserver = LifecycleEventObserver { _, event ->
            lifecycleState.value = event
        }
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        // No player is passed, so disposing only removes the observer. The player is not released
        // here.
        ObserverDisposable(lifecycleOwner, lifecycleObserver)
    }
    // Children of this Box draw in order, so the later overlays and dialogs sit above the video
    // column.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,

        ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(ThemeColors.getAlternativeBG(MaterialTheme.colors)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TopBarSection(info.topBarSectionInfo)

            val configuration = LocalConfiguration.current
            val screenHeight = configuration.screenHeightDp.dp
            val screenWidth = configuration.screenWidthDp.dp
            // 16:9 video area; on screens wider than 16:9 the height constraint wins
            Box(
                modifier = Modifier.fillMaxHeight().aspectRatio(16f/9f, screenWidth / screenHeight > 16f/9f),
                contentAlignment = Alignment.TopStart
            ) {

                // Fills the video area with the main background, so the area is coloured even
                // while no player view is shown.
                Spacer(modifier = Modifier.fillMaxSize().background(ThemeColors.getMainBG(MaterialTheme.colors)))

                // When either condition turns false, the player view leaves composition. Showing
                // it again creates a new view through the factory.
                if (info.player != null && info.canShowVideoView.value) {
                        PlayerView(
                            player = info.player,
                            lifecycleState.value,
                        )
                }


                // Declared after the player, so this transparent layer receives taps and long
                // presses instead of the video view. Passing null indication suppresses any
                // ripple. The seek track and back button come later, so they sit above it and keep
                // their own touches.
                Spacer(modifier = Modifier.fillMaxSize().combinedClickable(
                    indication = null,
                    interactionSource = remember { MutableInteractionSource() },
                    onClick = info.onClipClick,
                    onLongClick = info.onLongClipClick
                ))

                SeekTrackSection(
                    modifier = Modifier.padding(horizontal = 24.dp)
                        .padding(bottom = 8.dp)
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter),
                    info.seekTrackSectionInfo,
                    info.getSeekbarPositionY,
                    info.getPointPositionX,
                )




                IconButton(
                    onClick = onBackClick,
                    modifier = Modifier
                        .padding(16.dp)
                        .size(40.dp)
                        .background(ThemeColors.getAlternativeBG(MaterialTheme.colors), shape = CircleShape),
                ) {
                    Icon(
                        imageVector = Icons.Default.ArrowBack,
                        contentDescription = null,
                    )
                }


                // Animates over 450 ms toward 1 when the flag becomes true. If the flag is already
                // true at first composition, the value starts at 1.
                val splashAlpha by animateFloatAsState(
                    targetValue = if (info.canShowSplashAnim.value) 1f else 0f,
                    animationSpec = tween(
                        450
                    ),
                )

                if (info.canShowSplashAnim.value) {
                    Box(
                        modifier = Modifier.fillMaxSize()
                            .alpha(splashAlpha)
                            .background(color = Color.White)
                    )
                    // Cancelled if the flag changes or the branch leaves composition before the
                    // delay ends.
                    LaunchedEffect(info.canShowSplashAnim.value) {
                        delay(450)
                        // Clearing the flag removes the white box right away. The flash therefore
                        // fades in over about 450 ms and then disappears without a fade-out.
                        info.canShowSplashAnim.value = false
                    }
                }
            }
        }
        // Sits above the whole column, including the video, but below the hint and the dialogs
        // declared after it.
        BlackOverlay(
            backgroundAnimationTarget = info.blackOverlayAnimationTarget,
        )
        changeOrientationHint(
            modifier = Modifier
                .padding(bottom = 80.dp)
                .align(Alignment.BottomCenter)
        )
        DebugSection(info.debugSectionInfo)
        TooMuchClicksSection(info.tooMuchClicksSectionInfo)

        ExplanationDialogResultTimeLine(info.explanationTimelineInfo)
        ExplanationResultPause(info.explanationResultInfoPause)
        ExplanationDialogResultFlags(info.explanationFlagsInfo)
        ExitExamPopup(info.exitExamPopupInfo)
    }
}

@Composable
private fun BlackOverlay(
    backgroundAnimationTarget: State<Float>,
) {
    // Follows the target with the default animation spec, so a change from 0 to 1 eases in rather
    // than jumping.
    val alpha by animateFloatAsState(
        targetValue = backgroundAnimationTarget.value,
        label = "backgroundAnimation"
    )

    val targetColor = ThemeColors.getMainBG(MaterialTheme.colors)

    Spacer(
        modifier = Modifier
            .fillMaxSize()
            .drawBehind {
                // The alpha is read inside the draw lambda, so animation frames only redraw this
                // layer instead of recomposing it. The copy replaces the colour's own alpha: 0 is
                // fully transparent and 1 is the opaque main background.
                drawRect(
                    color = targetColor.copy(alpha = alpha),
                    size = size
                )
            }
    )
}

@Composable
private fun changeOrientationHint(
    modifier: Modifier,
) {
    // Shown only in portrait; rotating to landscape removes the hint.
    if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT) {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .width(256.dp)
                    .padding(top = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val composition by rememberLottieComposition(
                    LottieCompositionSpec.RawRes(HandAnimationRes.orientationHint)
                )
                // The composition stays null until the raw resource loads, and nothing is drawn
                // until then. An iteration count of Int.MAX_VALUE makes it loop for as long as the
                // hint is shown.
                LottieAnimation(
                    composition = composition,
                    modifier = Modifier
                        .width(62.dp)
                        .height(70.dp),
                    iterations = Int.MAX_VALUE
                )
                Text(
                    text = stringResource(ExplanationStrings.changeOrientationHint),
                    modifier = Modifier.padding(top = 12.dp),
                    color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
                    textAlign = TextAlign.Center,
                    style = AppTypography.subtitleMedium(MaterialTheme.typography)
                )
            }
        }
    }
}

@Composable
private fun PlayerView(
    player: Player,
    lifecycleEvent: Lifecycle.Event,
) {
    // The factory runs once per view instance. The update block runs on the first composition and
    // again whenever a new lifecycle event is passed in.
    AndroidView(
        factory = { context ->
            PlayerView(context).apply {
                // The player is attached only when the view is created; update never reassigns it.
                this.player = player
                // Built-in controls are hidden; touch input is handled by the overlay layer in
                // TestScreen.
                useController = false
            }
        },
        modifier = Modifier.fillMaxSize(),
        update = { playerView ->
            when (lifecycleEvent) {
                Lifecycle.Event.ON_RESUME -> {
                    // Resuming the view does not start playback; only the pause branch touches the
                    // player.
                    playerView.onResume()
                }
                Lifecycle.Event.ON_PAUSE -> {
                    // Pauses both the view and the player, so playback stops when the owner
                    // pauses.
                    playerView.onPause()
                    playerView.player?.pause()
                }
                else -> Unit
            }
        }
    )
}

/**
 * Popup shown when a clip got 10 taps: the clip scores nothing and the player is paused until the
 * popup is closed.
 */
@Composable
fun TooMuchClicksSection(info: DialogState) {
    // Collection is lifecycle-aware and stops while the owner is below STARTED. Returning early
    // composes nothing while the popup is hidden.
    val visible by info.isVisible.collectAsStateWithLifecycle()
    if (!visible) return

    // Dismissing the overlay and pressing the button go to separate callbacks, onDismissRequest
    // and onCloseClick.
    DialogCustomOverlay(onDismissRequest = info.onDismissRequest) {
        HintDialogForm(Modifier) {
            Text(
                text = stringResource(ExplanationStrings.tooManyTapsTitle),
                textAlign = TextAlign.Center,
                style = AppTypography.titleLarge(MaterialTheme.typography)
                    .copy(color = ThemeColors.getNeutralPrimary(MaterialTheme.colors))
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(ExplanationStrings.tooManyTapsText),
                textAlign = TextAlign.Center,
                style = AppTypography.bodyLarge(MaterialTheme.typography)
                    .copy(color = ThemeColors.getNeutralSecondary(MaterialTheme.colors))
            )
            Spacer(modifier = Modifier.height(16.dp))
            AlternativeBgButton(
                text = stringResource(ExplanationStrings.tooManyTapsButton),
                onClick = info.onCloseClick,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

/**
 * Explanation step about pausing: tapping the video toggles playback, the button moves on to the
 * next step.
 */
@Composable
fun ExplanationResultPause(info: ExplanationPauseInfo) {
    // Starts as false, so the dialog stays hidden until the flow first emits true.
    val visible by info.flagVisible.collectAsStateWithLifecycle(false)
    if (!visible) return

    // Both dismissing the overlay and pressing back call onFlagClose.
    DialogCustomOverlay(onDismissRequest = info.onFlagClose, onBack = info.onFlagClose) {
        HintDialogForm(Modifier) {
            Text(
                text = stringResource(ExplanationStrings.pauseExplanationHint),
                textAlign = TextAlign.Center,
                style = AppTypography.bodyLarge(MaterialTheme.typography)
                    .copy(color = ThemeColors.getNeutralPrimary(MaterialTheme.colors))
            )
            Spacer(modifier = Modifier.height(16.dp))
            AlternativeBgButton(
                text = stringResource(ExplanationStrings.pausePlayButton),
                onClick = info.onPausePlayClick,
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Leaves the pause step through onFlagsClick, not through onFlagClose.
            AlternativeBgButton(
                text = stringResource(ExplanationStrings.pauseExplanationButton),
                onClick = info.onFlagsClick,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
