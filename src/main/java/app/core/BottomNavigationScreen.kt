/*
 * Draws a four-tab bottom navigation bar in Compose. BottomNavigation builds the tab list from
 * LabelIds and IconIds and pairs each tab with a Destination. It marks a tab selected when that
 * tab's route string is in currentRoutes, then passes each tab to NavigationItem. NavigationItem
 * stacks the icon over the label and picks their colour from the selected flag. The bar keeps no
 * navigation state of its own: the caller supplies the current routes and decides what a click on
 * a route does.
 */
package app.core

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.fenromex.pdd.R

@Composable
fun BottomNavigation(
    currentRoutes: List<String>?,
    onItemClick: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // The list is rebuilt on every recomposition, because stringResource can only be read inside
    // composition; its order is the left-to-right order of the tabs.
    val items = listOf(
        BottomNavItem(
            route = Destination.Home,
            label = stringResource(LabelIds.home),
            icon = IconIds.home
        ),
        BottomNavItem(
            route = Destination.LearningPlan,
            label = stringResource(LabelIds.knowledge),
            icon = IconIds.knowledge
        ),
        BottomNavItem(
            route = Destination.Share,
            label = stringResource(LabelIds.progress),
            icon = IconIds.progress
        ),
        BottomNavItem(
            route = Destination.Settings,
            label = stringResource(LabelIds.profile),
            icon = IconIds.profile
        )
    )

    // In dark theme the bar is filled with shadowColorDark; in light theme it uses the theme
    // colour mainBG.
    val backgroundColor = if (isSystemInDarkTheme()) {
        shadowColorDark
    } else {
        MaterialTheme.colors.mainBG
    }

    // Modifier order matters here. The shadow rounds all four corners and uses clip = false, so it
    // spreads outside the bar. The clip that follows rounds only the top corners, so the bar meets
    // the bottom edge flat. Background comes after the clip, so the fill takes that shape.
    // navigationBarsPadding comes last, so the fill reaches behind the system navigation bar while
    // the tabs sit above it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .shadow(
                elevation = 16.dp,
                shape = RoundedCornerShape(
                    topStart = 24.dp,
                    topEnd = 24.dp,
                    bottomStart = 24.dp,
                    bottomEnd = 24.dp
                ),
                clip = false,
                spotColor = BorderLight
            )
            .clip(
                RoundedCornerShape(
                    topStart = 24.dp,
                    topEnd = 24.dp,
                    bottomStart = 0.dp,
                    bottomEnd = 0.dp
                )
            )
            .background(backgroundColor)
            .navigationBarsPadding(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Every tab gets weight(1f), so the four share the width equally; a 400dp bar, for
        // example, gives 100dp to each tab.
        items.forEach { item ->
            val isSelected = currentRoutes != null && currentRoutes.contains(item.route.route)

            // The clickable area covers the whole weighted tab. remember keeps one interaction
            // source per loop position across recompositions, and the unbounded ripple may spread
            // past the tab's edges.
            NavigationItem(
                item = item,
                isSelected = isSelected,
                modifier = Modifier
                    .weight(1f)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = false),
                        onClick = { onItemClick(item.route.route) }
                    )
            )
        }
    }
}

@Composable
fun NavigationItem(
    item: BottomNavItem,
    isSelected: Boolean,
    modifier: Modifier = Modifier
) {
    // The vertical padding sets the bar's height around the 24dp icon, the 4dp gap and the label;
    // there is no horizontal padding, so the label can use the full tab width.
    Column(
        modifier = modifier.padding(
            horizontal = 0.dp,
            vertical = 16.dp
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The label text also serves as the icon's content description.
        Icon(
            painter = painterResource(item.icon),
            contentDescription = item.label,
            modifier = Modifier
                .size(24.dp),
            tint = if (isSelected) MaterialTheme.colors.brandColorPrimary
            else MaterialTheme.colors.neutralSecondary
        )

        // Text label
        Spacer(modifier = Modifier.height(4.dp))
        // The label uses the same selected and unselected colours as the icon, so both change
        // together.
        Text(
            text = item.label,
            color = if (isSelected) MaterialTheme.colors.brandColorPrimary
            else MaterialTheme.colors.neutralSecondary,
            style = MaterialTheme.typography.labelMedium
        )
    }
}

/** One tab of the bottom bar: the destination it opens, its label and its icon. */
data class BottomNavItem(
    val route: Destination,
    val label: String,
    @DrawableRes val icon: Int,
)

/** Labels of the bottom bar tabs, in tab order. */
object LabelIds {
    /**
     * The field names differ from the resource names they point to, for example knowledge points
     * to tab_plan; BottomNavigation uses the field names.
     */
    @StringRes val home: Int = R.string.tab_home
    @StringRes val knowledge: Int = R.string.tab_plan
    @StringRes val progress: Int = R.string.tab_share
    @StringRes val profile: Int = R.string.tab_settings
}

/** Icons of the bottom bar tabs, in tab order. */
object IconIds {
    @DrawableRes val home: Int = R.drawable.ic_tab_home
    @DrawableRes val knowledge: Int = R.drawable.ic_tab_plan
    @DrawableRes val progress: Int = R.drawable.ic_tab_share
    @DrawableRes val profile: Int = R.drawable.ic_tab_settings
}
