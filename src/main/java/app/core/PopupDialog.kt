/*
 * Wraps popup content in a full-screen Compose frame whose lifetime is tied to the host activity.
 * A remembered transition state starts hidden and is pointed at the requested visibility on each
 * composition, so the card animates in. A launched effect finishes the activity only after a
 * dismissal has fully animated out. Back presses and backdrop taps skip the animation, while the
 * card swallows its own taps.
 */
package app.core

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

/**
 * Popup frame of the screens that open over the menu (quiz welcome, patrol test and its result):
 * the app theme, a dimmed backdrop and a rounded card at the bottom that holds [content].
 *
 * [visible] null or true shows the card (it slides in when first composed); false slides it out
 * and then finishes the host activity. Back and a tap on the backdrop finish the activity at
 * once. [itemsLeftOb] aligns the card's items to the start edge instead of centring them.
 */
@Composable
fun PopupDialog(
    visible: Boolean? = null,
    itemsLeftOb: Boolean = false,
    content: @Composable () -> Unit,
) {
    // A safe cast: if the context is not an activity, every finish call below does nothing.
    val activity = LocalContext.current as? Activity
    // Starting at false rather than at the target makes AnimatedVisibility play the enter
    // transition on first composition.
    val state = remember { MutableTransitionState(false) }
    state.targetState = visible != false
    // Once the exit animation of a dismissed popup has finished, the screen is done.
    LaunchedEffect(state.currentState, state.isIdle, visible) {
        if (visible == false && state.isIdle && !state.currentState) activity?.finish()
    }
    // Registered unconditionally, so back finishes the activity even while the card is still
    // animating.
    BackHandler { activity?.finish() }
    ExamTheme {
        // Black at 0.4 alpha dims what lies behind, and the null indication keeps a tap from
        // drawing a ripple over the whole screen.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.4f))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) { activity?.finish() },
            contentAlignment = Alignment.BottomCenter,
        ) {
            AnimatedVisibility(
                visibleState = state,
                enter = fadeIn() + slideInVertically { it },
                exit = fadeOut() + slideOutVertically { it },
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
                        .background(MaterialTheme.colors.mainBG)
                        // Taps inside the card must not reach the backdrop.
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                        ) { }
                        .safeDrawingPadding()
                        .padding(top = 8.dp),
                    horizontalAlignment = if (itemsLeftOb) Alignment.Start else Alignment.CenterHorizontally,
                ) {
                    content()
                }
            }
        }
    }
}
