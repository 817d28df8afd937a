/*
 * Renders a result screen from one ResultScreenInfo, choosing a landscape or portrait layout from
 * the current configuration and layering optional popups on top. Both layouts place a top bar and
 * headline over a purple gradient, with BottomInfo in a surface-coloured panel. In portrait the
 * panel slides up from below the screen after a delay. In landscape it sits beside the headline
 * and can play a one-time scroll hint that reports back through onHorizontalScrollHintShown.
 * BottomInfo collects several state flows from the info object, so its sections appear, disappear
 * and re-space as those values change.
 */
@file:JvmName("ResultScreenKt")

package app.core

import android.content.res.Configuration
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.ui.res.painterResource
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.delay

@Composable
internal fun ResultScreen(info: ResultScreenInfo) {
    // Screenshot is called before and outside the Box, so it takes no part in the Box's alignment
    // or layering.
    Screenshot(info.screenshotInfo)
    val configuration = LocalConfiguration.current
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Orientation comes from LocalConfiguration, so a configuration change recomposes and
        // swaps branches; anything remembered inside the branch that leaves composition, such as
        // the portrait slide-up Animatable, is dropped and starts fresh when that branch returns.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            HorizontalContent(info)
        } else {
            VerticalContent(info)
        }
        // Composed last in the Box so the popups draw above whichever layout was chosen.
        UserPopupSection(info)
    }
}

@Composable
internal fun UserPopupSection(info: ResultScreenInfo) {
    // When the flag is off, none of the three popup sections is composed at all.
    if (FeatureFlags.isUserPopupsEnabled()) {
        NpsPopupSection(info.npsPopupSectionInfo)
        RatePopupSection(info.rateSectionInfo)
        SurveyPopupSection(info.surveyPopupSectionInfo)
    }
}

@Composable
private fun VerticalContent(info: ResultScreenInfo) {
    // The height is converted to pixels because graphicsLayer translationY is in pixels; starting
    // at the full screen height puts the bottom-aligned panel entirely below the visible area.
    val layoutHeight = DensityUtils.dpToPx(LocalConfiguration.current.screenHeightDp)
    // Bottom panel starts off-screen and slides up after a short delay
    val offsetPx = remember { Animatable(layoutHeight.toFloat()) }
    val finalOffset = 0f
    // Keyed on Unit, so it runs once each time this layout enters composition, not on
    // recomposition; after 1000 ms it springs the offset to 0, and the spring's default damping
    // does not bounce.
    LaunchedEffect(Unit) {
        delay(1000)
        offsetPx.animateTo(
            finalOffset,
            animationSpec = spring(
                stiffness = Spring.StiffnessMediumLow
            )
        )
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.purpleBackgroundGradient),
        contentAlignment = Alignment.TopStart
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            TopBarSection(info.topBarSectionInfo)

            Spacer(modifier = Modifier.height(56.dp))
            IllustrationWithTextSection(info.illustrationWithTextSectionInfo, width = 200.dp)

            Spacer(modifier = Modifier.height(56.dp))
            Spacer(modifier = Modifier.weight(1f))
        }
        // Translation moves only the drawn panel, not its measured slot, so it keeps its
        // bottom-aligned layout position while animating; background comes after graphicsLayer so
        // the surface and rounded corners travel with it.
        BottomInfo(
            info,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .graphicsLayer {
                    // The value is read inside the layer block, so each animation frame only
                    // redraws the layer instead of recomposing BottomInfo.
                    translationY = offsetPx.value
                }
                .background(
                    color = MaterialTheme.colors.surface,
                    shape = RoundedCornerShape(
                        topStart = 20.dp,
                        topEnd = 20.dp,
                        bottomStart = 0.dp,
                        bottomEnd = 0.dp
                    )
                )
                .navigationBarsPadding()
                .padding(horizontal = 16.dp)
                .padding(vertical = 20.dp)
                .verticalScroll(state = rememberScrollState())
        )
    }
}

@Composable
private fun HorizontalContent(info: ResultScreenInfo) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.purpleBackgroundGradient),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        TopBarSection(info.topBarSectionInfo)

        // weight(1f) gives the row all the column height left below the top bar.
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = info.illustrationWithTextSectionInfo.mainText.asString(),
                modifier = Modifier.widthIn(max = 258.dp),
                color = ThemeColors.surfaceLight,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineSmall
            )

            Spacer(modifier = Modifier.width(24.dp))

            // The width cap is 380 dp when the screen is wider than 380 dp, otherwise 360 dp; a
            // 400 dp screen gets 380 dp, and a screen of exactly 380 dp gets 360 dp.
            Box(
                modifier = Modifier
                    .widthIn(max = if (LocalConfiguration.current.screenWidthDp > 380) 380.dp else 360.dp)
                    .fillMaxHeight(),
                contentAlignment = Alignment.TopStart
            ) {
                val state = rememberScrollState()
                // The value can be null; the code tests == true and == false separately, so null
                // neither plays the hint nor allows card form.
                val shouldShowScroll by info.shouldShowScroll.collectAsStateWithLifecycle()

                // Hint that the panel is scrollable: scroll to the end and back
                LaunchedEffect(shouldShowScroll) {
                    // The hint waits 500 ms, scrolls to the end over 400 ms, holds 700 ms, scrolls
                    // back over 400 ms and waits 400 ms before notifying, about 2.4 s in all; if
                    // the key changes or the layout leaves composition, the coroutine is cancelled
                    // and the callback is never made.
                    if (shouldShowScroll == true) {
                        delay(500)
                        state.animateScrollTo(state.maxValue, animationSpec = tween(400))
                        delay(700)
                        state.animateScrollTo(DensityUtils.dpToPx(0), animationSpec = tween(400))
                        delay(400)
                        info.onHorizontalScrollHintShown()
                    }
                }

                // Card form requires all four conditions: cardForm set, daily streak hidden,
                // shouldShowScroll exactly false, and agenda hidden. It then centres the panel
                // with 22 dp bottom padding and rounded bottom corners; otherwise the panel is a
                // bottom-aligned sheet with square bottom corners.
                val useCardForm = info.cardForm &&
                    !info.dailyStreakSectionInfo.visible.collectAsStateWithLifecycle().value &&
                    shouldShowScroll == false &&
                    !info.textTodayAgendaSectionInfo.visible.collectAsStateWithLifecycle().value

                // This panel shares the scroll state with the hint effect above, which is how the
                // hint moves it; here verticalScroll comes before padding, so the padding scrolls
                // with the content, unlike in the portrait panel.
                BottomInfo(
                    info,
                    modifier = Modifier
                        .padding(bottom = if (useCardForm) 22.dp else 0.dp)
                        .align(if (useCardForm) Alignment.Center else Alignment.BottomCenter)
                        .background(
                            color = MaterialTheme.colors.surface,
                            shape = RoundedCornerShape(
                                topStart = 20.dp,
                                topEnd = 20.dp,
                                bottomStart = (if (useCardForm) 20.dp else 0.dp),
                                bottomEnd = (if (useCardForm) 20.dp else 0.dp)
                            )
                        )
                        .verticalScroll(state)
                        .padding(horizontal = 16.dp)
                        .padding(vertical = 20.dp)
                )
            }
        }
    }
}

@Composable
internal fun ShareButton(click: (() -> Unit)?) {
    // With a null click nothing is composed, so no 56 dp slot is reserved.
    if (click != null) {
        IconButton(
            onClick = click,
            modifier = Modifier.size(56.dp)
        ) {
            Icon(
                painter = painterResource(IconRes.BACK_ICON),
                contentDescription = "back",
                modifier = Modifier.size(20.dp),
                tint = ThemeColors.getSurfaceLight(),
            )
        }
    }
}

@Composable
private fun BottomInfo(info: ResultScreenInfo, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val dailyStreakVisible by info.dailyStreakSectionInfo.visible.collectAsStateWithLifecycle()
        // The spacer belongs to the streak block, so hiding the streak also removes its 32 dp gap.
        if (dailyStreakVisible) {
            DailyStreakSection(info.dailyStreakSectionInfo)

            Spacer(modifier = Modifier.height(32.dp))
        }

        val infoRowsTitle by info.infoRowsTitle.collectAsStateWithLifecycle()
        // A null title hides both the title text and its 20 dp gap.
        infoRowsTitle?.let {
            Text(
                text = it.asString(),
                color = MaterialTheme.colors.neutralPrimary,
                style = MaterialTheme.typography.titleLarge
            )

            Spacer(modifier = Modifier.height(20.dp))
        }

        // The info rows are composed unconditionally, whatever the visibility flags say.
        InfoRowsSection.infoRowsSection(info.infoRowsSectionInfo)

        val textTodayVisible by info.textTodayAgendaSectionInfo.visible.collectAsStateWithLifecycle()
        if (textTodayVisible) {
            Spacer(modifier = Modifier.height(16.dp))

            TextTodayAgendaSection(
                info.textTodayAgendaSectionInfo,
                modifier = Modifier.fillMaxWidth()
            )
        }

        val offlineVisible by info.offlineModeSectionInfo.visible.collectAsStateWithLifecycle()
        if (offlineVisible) {
            // The gap above offline mode depends on the agenda: 12 dp when the agenda is shown,
            // otherwise 28 dp directly below the info rows.
            Spacer(modifier = Modifier.height(if (textTodayVisible) 12.dp else 28.dp))

            OfflineModeSection(info.offlineModeSectionInfo)
        }

        // The buttons always come last, after a fixed 28 dp gap, whichever optional sections are
        // shown.
        Spacer(modifier = Modifier.height(28.dp))
        ButtonsSection(info.buttonsSectionInfo)
    }
}
