/*
 * Builds a scrollable explanation screen: a hint row, three gradient cards and a full-width button
 * that calls info.onStartPracticeClick. The first card shows a looping bundled video. An ExoPlayer
 * is built once by rememberPlayer and passed to PlayerBlock, which links pause and resume to the
 * lifecycle. Three seconds after that card enters composition, a hand animation and a score hint
 * are drawn over it. The third card starts its Lottie animation once its text column is measured
 * inside the screen height in window pixels, and after that it is never stopped again.
 */
package app.core

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.AssetDataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import kotlinx.coroutines.delay

@Composable
fun ExplanationDialogSection(info: ExplanationDialogSectionInfo) {
    // Safe-drawing insets on the horizontal, top and bottom sides are added per side to the fixed
    // margins. For example, a 24dp bottom system inset becomes 44dp of bottom padding, and the top
    // gets only the system inset.
    val paddingValues = WindowInsets.safeDrawing
        .only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom + WindowInsetsSides.Top)
        .add(
            WindowInsets(
                left = 16.dp,
                right = 16.dp,
                bottom = 20.dp
            )
        )
        .asPaddingValues()
    // The background comes before verticalScroll, so it fills the viewport. The padding comes
    // after it, so the inset padding belongs to the scrolled content and moves with it rather than
    // framing the screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.MainBG)
            .verticalScroll(rememberScrollState())
            .padding(paddingValues),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Hint()
        Spacer(Modifier.height(24.dp))
        BlockMaxScore()
        Spacer(Modifier.height(24.dp))
        BlockPoints()
        Spacer(Modifier.height(24.dp))
        BlockResult()
        Spacer(Modifier.height(24.dp))
        AccentPrimaryButton(
            text = stringResource(StringResources.explanation_start_practice),
            onClick = info.onStartPracticeClick,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

@Composable
fun Hint() {
    // The top padding of 16dp comes before clip and background, so it leaves a gap outside the
    // rounded panel. The later 16dp is inner spacing. Top alignment keeps the icon level with the
    // first line of a wrapped hint.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(top = 16.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(MaterialTheme.colors.AlternativeBG)
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Icon(
            painter = painterResource(DrawableResources.ic_hint),
            contentDescription = "",
            modifier = Modifier.size(20.dp),
            tint = MaterialTheme.colors.BrandColorPrimary,
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = stringResource(StringResources.explanation_hint),
            color = MaterialTheme.colors.NeutralPrimary,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

@Composable
fun HintScore(modifier: Modifier) {
    // Only three corners are rounded and topStart stays square, giving a bubble shape. Its colours
    // come from fixed Light values, not from MaterialTheme.colors, so they do not follow the
    // theme.
    Text(
        text = stringResource(StringResources.explanation_hint_score),
        modifier = modifier
            .clip(
                RoundedCornerShape(
                    bottomStart = 12.dp,
                    bottomEnd = 12.dp,
                    topEnd = 12.dp,
                )
            )
            .background(AlternativeBGLight)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        color = NeutralPrimaryLight,
        style = MaterialTheme.typography.bodySmall,
        fontWeight = FontWeight.W500,
    )
}

@Composable
fun LottieHand(modifier: Modifier) {
    // The composition is null until the raw resource has loaded, and LottieAnimation draws nothing
    // until then. The caller's modifier is applied before the fixed 42x57dp size, so padding
    // passed in adds to the space the animation takes up.
    val composition by rememberLottieComposition(
        LottieCompositionSpec.RawRes(HandAnimationRes.lottie_hand),
    )
    LottieAnimation(
        composition = composition,
        modifier = modifier
            .width(42.dp)
            .height(57.dp),
        iterations = LottieConstants.IterateForever
    )
}

@Composable
fun PlayerBlock(player: Player) {
    // This call runs on every composition of PlayerBlock, not only the first. Asking a player that
    // is already playing to play leaves it playing.
    player.play()
    val lifecycleOwner = LocalLifecycleOwner.current
    // Pauses and resumes playback with the lifecycle, releases the player when leaving
    DisposableEffect(lifecycleOwner) {
        // Only ON_PAUSE and ON_RESUME are handled. Every other lifecycle event is ignored, so the
        // player stays paused from ON_PAUSE until the next ON_RESUME.
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> player.pause()
                Lifecycle.Event.ON_RESUME -> player.play()
                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        ObserverDisposable(lifecycleOwner, observer, player)
    }
    // The factory runs once for the view, so the player is attached only at creation.
    // useController = false hides the playback controls. For example, a width of 328dp gives a
    // height of 184.5dp at 16:9.
    AndroidView(
        factory = { context ->
            PlayerView(context).apply {
                this.player = player
                useController = false
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(16f / 9f)
            .clip(RoundedCornerShape(16.dp)),
    )
}

/**
 * Converts Configuration.screenHeightDp to pixels with the current density. For example, 800dp at
 * density 2.75 gives 2200px, which BlockResult compares with window bounds in pixels.
 */
@Composable
fun getScreenHeight(): Float {
    val configuration = LocalConfiguration.current
    return with(LocalDensity.current) { configuration.screenHeightDp.dp.toPx() }
}

@Composable
fun rememberPlayer(): Player {
    val context = LocalContext.current
    // remember has no keys, so the player is built once for this call site and keeps the context
    // from the first composition. REPEAT_MODE_ALL loops the clip. prepare() only loads it, and
    // PlayerBlock starts playback.
    val player = remember {
        val exoPlayer = ExoPlayer.Builder(context).build()
        exoPlayer.repeatMode = Player.REPEAT_MODE_ALL
        val assetDataSource = AssetDataSource(context)
        val uri = Uri.parse("asset:///hazard_example.mp4")
        assetDataSource.open(DataSpec(uri))
        exoPlayer.setMediaItem(MediaItem.fromUri(uri))
        exoPlayer.prepare()
        exoPlayer
    }
    return player
}

@Composable
fun BlockMaxScore() {
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(24.dp))
            .background(MaterialTheme.colors.BrandColorGradientStable)
            .padding(
                start = 16.dp,
                top = 20.dp,
                end = 16.dp,
                bottom = 16.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(StringResources.explanation_max_score_title),
            color = Color.White,
            style = MaterialTheme.typography.bodyLarge,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(16.dp))

        // The flag starts false. LaunchedEffect(Unit) runs once each time this card enters
        // composition. If the card leaves before the 3000ms have passed, the coroutine is
        // cancelled, and on return the flag and the delay start over.
        var isHintShown by remember { mutableStateOf(false) }
        LaunchedEffect(Unit) {
            delay(3000)
            isHintShown = true
        }
        // Children are centred and drawn in order, so the overlays sit on top of the video. With
        // Center alignment, padding moves a child by half its size. The hand is 42+60=102dp wide
        // and 57+12=69dp tall, so it ends up 30dp right of centre and 6dp below it.
        Box(
            contentAlignment = Alignment.Center,
        ) {
            // Calling rememberPlayer here ties the player to this position inside the Box. A
            // second call elsewhere would build a separate player.
            PlayerBlock(rememberPlayer())
            if (isHintShown) {
                LottieHand(Modifier.padding(start = 60.dp, top = 12.dp))
                HintScore(Modifier.padding(start = 140.dp, top = 116.dp))
            }
        }
    }
}

@Composable
fun BlockPoints() {
    // There is no bottom padding, so the image reaches the bottom edge of the rounded card.
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(24.dp))
            .background(MaterialTheme.colors.BrandColorGradientStable)
            .padding(
                start = 16.dp,
                top = 20.dp,
                end = 16.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(StringResources.explanation_points_title),
            color = Color.White,
            style = MaterialTheme.typography.bodyLarge,
            textAlign = TextAlign.Center,
        )
        // The Spacer has no size of its own, so its top padding gives it a height of 16dp.
        Spacer(Modifier.padding(top = 16.dp))
        Image(
            painter = painterResource(DrawableResources.img_points),
            contentDescription = "",
        )
    }
}

@Composable
fun BlockResult() {
    Box(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(24.dp))
            .background(MaterialTheme.colors.BrandColorGradientStable)
            .padding(
                start = 16.dp,
                top = 20.dp,
                end = 16.dp,
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The composition loads asynchronously and stays null until it is ready. Until then the
        // animation area is empty even if isPlaying is true.
        val composition by rememberLottieComposition(
            LottieCompositionSpec.RawRes(HandAnimationRes.lottie_result),
        )
        var isLottieAnimationPlaying by remember { mutableStateOf(false) }

        // This is declared first, so it is drawn behind the column. It is centred in the Box at
        // 282x278dp and starts paused because the flag starts false.
        LottieAnimation(
            composition = composition,
            modifier = Modifier
                .width(282.dp)
                .height(278.dp)
                .align(Alignment.Center),
            isPlaying = isLottieAnimationPlaying,
            iterations = LottieConstants.IterateForever
        )
        // Read during composition and used inside the layout callback to test whether the column
        // fits within the screen height.
        val heightPx = getScreenHeight()
        Column(
            Modifier
                .fillMaxWidth()
                .onGloballyPositioned { layoutCoordinates ->
                    val bounds = layoutCoordinates.boundsInWindow()

                    // The flag only moves from false to true. Scrolling the card out again never
                    // pauses it. For example, with heightPx 2200, bounds 1900..2600 leave it
                    // false, and after scrolling to 1200..1900 it becomes true.
                    // onGloballyPositioned runs again after each layout or position change,
                    // including scrolling.
                    if (!isLottieAnimationPlaying) {
                        isLottieAnimationPlaying = (bounds.top >= 0 && bounds.bottom <= heightPx)
                    }
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(StringResources.explanation_result_title),
                color = Color.White,
                style = MaterialTheme.typography.bodyLarge,
                textAlign = TextAlign.Center,
            )
            // Like the spacer in BlockPoints, the padding alone gives 16dp of height.
            Spacer(Modifier.padding(top = 16.dp))
            // The fixed 258x222dp size sets the column's height, which together with the
            // animation's 278dp decides the size of the Box.
            Image(
                painter = painterResource(DrawableResources.img_result),
                contentDescription = "",
                modifier = Modifier
                    .width(258.dp)
                    .height(222.dp),
            )
        }
    }
}
