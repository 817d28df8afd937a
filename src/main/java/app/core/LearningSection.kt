/*
 * Draws a home-screen card for the learning section from a stream of HomeState, recomposing
 * whenever a new state is collected. LearningSection builds the outer tappable card with a trophy
 * image behind it, then lays LeftSide over its top-left corner and RightSide along its right edge.
 * Each tappable element hands the current state to a small invoke function or passes a HomeState
 * callback straight through, so every action is a callback carried on HomeState.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.StateFlow
import org.fenromex.pdd.R as Res

@Composable
fun LearningSection(infoFlow: StateFlow<HomeState>) {

    // Collection follows the lifecycle, so updates stop while the owner is below the started state
    // and the last value stays in use.
    val state by infoFlow.collectAsStateWithLifecycle()

    // Padding comes before the shadow and before the click and background added below, so the 16dp
    // side margins sit outside both the tap area and the coloured card.
    val modifier= (Modifier.padding(horizontal = 16.dp).cardShadow(RoundedCornerShape(20.dp)))
    // IntrinsicSize.Max sizes the box to its tallest child's intrinsic height. RightSide can then
    // fill that height and spread its chip and button to top and bottom.
    Box(modifier.clickable { invokeSectionAction(state)}
            .fillMaxWidth()
            .height(IntrinsicSize.Max)
            .background(
                if (isSystemInDarkTheme()) Color(0xFF3F2A58)
                else (MaterialTheme.colors.getBrandColorPrimary())
            ), contentAlignment = Alignment.TopStart){
        // matchParentSize makes the image fill the box without changing its size, so the text
        // columns alone decide the card's height.
        Image(
            painter = painterResource(state.trophyImage.toRes(true)),
            contentDescription = null,
            modifier = Modifier
                .matchParentSize(),
            alignment = Alignment.CenterEnd,
        )
        LeftSide(state)
        // Taps on the inner chips and button go to their own handlers rather than to the card's
        // click.
        RightSide(state, modifier = Modifier
            .fillMaxHeight()
            .padding(20.dp)
            .fillMaxHeight()
            .align(Alignment.TopEnd))
    }
}
/**
 * Runs the state's leaderboard callback, which is also the round button's action.
 */
fun invokeSectionAction(state:HomeState){
    state.clickLeaderboard()
}
@Composable
fun LeftSide( state: HomeState){
    Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(
            text = state.permitAbm.resolve(),
            color = MaterialTheme.colors.getNeutralSecondary(),
            style = MaterialTheme.typography.labelMedium,
        )
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = stringResource(Res.string.section_button_label),
            color = MaterialTheme.colors.onPrimary,
            style = MaterialTheme.typography.headlineSmall
        )
        Spacer(modifier = Modifier.height(48.dp))


        // The chip shows progress only when completedCount is above zero; for example 12 of 40
        // passes "12/40" into progress_label, while zero or a negative count shows start_label.
        Text(
            text = if(state.completedCount > 0) stringResource(Res.string.progress_label, "${state.completedCount}/${state.totalQuestions}")
                else stringResource(Res.string.start_label),
            modifier = Modifier
                .background(
                    MaterialTheme.colors.secondary,
                    RoundedCornerShape(50)
                )
                .clip(RoundedCornerShape(50))
                .clickable {invokeLeftSideAction(state)}
                .padding(horizontal = 8.dp, vertical = 4.dp),
            color = if(isSystemInDarkTheme()) MaterialTheme.colors.getMainBG() else getSurfaceLight(),
            style = MaterialTheme.typography.bodySmall
        )
    }
}
/**
 * Runs the state's statistics callback for the progress chip.
 */
fun invokeLeftSideAction(state: HomeState){
    state.clickStatistics()
}
@Composable
fun RightSide(state: HomeState,modifier: Modifier = Modifier){
    // SpaceBetween pins the streak chip to the top and the round button to the bottom of the
    // height given by the caller's modifier.
    Column(modifier = modifier,verticalArrangement = Arrangement.SpaceBetween, horizontalAlignment = Alignment.End) {
        val m= MaterialTheme.colors
        val typo= MaterialTheme.typography
        // The background is drawn with the pill shape before clipping and before clickable, so the
        // click ripple stays inside the pill and the padding lies inside the tap area.
        Row(verticalAlignment = Alignment.CenterVertically,modifier= Modifier
            .background(
                if (isSystemInDarkTheme()) m.getMainBG()
                else m.getBrandColorSecondary(),
                shape = RoundedCornerShape(50)
            )
            .clip(RoundedCornerShape(50))
            .clickable {invokeRightSideAction(state) }
            .padding(horizontal = 8.dp, vertical = 4.dp),
        ) {
            Icon(
                painter = painterResource(arrowIcon),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint=Color.Unspecified
            )
            Spacer(modifier = Modifier.width(4.dp))
            // Shows the streak as its plain number, with no formatting.
            Text(text = state.streak.toString(), color = getSurfaceLight(), style = typo.bodySmall)
        }
        // The state's leaderboard callback is passed straight through as the click handler.
        Button(
            onClick = state.clickLeaderboard,
            modifier = Modifier.size(48.dp),
            elevation = null,
            shape = CircleShape,
            colors = ButtonDefaults.buttonColors(backgroundColor = m.surface),
            contentPadding = PaddingValues(0.dp),
        ) {
            rightSideButtonContent()
        }
    }
}
/**
 * Runs the state's settings callback when the streak chip is tapped.
 */
fun invokeRightSideAction(state: HomeState){
    state.clickSettings()
}

/** Icon of the streak chip on the right side of the card. */
private val arrowIcon: Int = Res.drawable.ic_direction_next

/** The round button of the card: a chevron pointing into the section. */
@Composable
private fun rightSideButtonContent() {
    // Tinted with the brand primary colour, which is also the card background in light theme, on a
    // surface-coloured round button.
    Icon(
        painter = painterResource(Res.drawable.ic_chevron_right),
        contentDescription = null,
        tint = MaterialTheme.colors.getBrandColorPrimary()
    )
}
