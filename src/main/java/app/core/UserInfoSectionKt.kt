/*
 * Renders a fixed-size user info card that shows one of three states: a shimmer placeholder while
 * loading, a tappable error panel, or the user's name, a status badge and an optional
 * illustration. UserInfoSection collects the source's state and showButton flows. It hands the
 * current state to UserInfoCard and adds the section button below only while showButton is true.
 * UserInfoCard clips everything to a 138 dp rounded box and crossfades between the three private
 * renderers, picking one by the state's subtype. Colors follow the system dark theme throughout.
 */
package app.core

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
internal fun Shimmer() {
    // In dark theme the highlight color is the brand color at 0.3 alpha composited over the same
    // shadow color used as color1, so it is an opaque tint of the base rather than a translucent
    // layer. Light theme uses two fixed colors instead.
    ShimmerBox(
        modifier = Modifier.fillMaxSize(),
        shape = RoundedCornerShape(16.dp),
        color1 = if (isSystemInDarkTheme())
            ThemeColors.getShadowColorDark()
        else Color(0xFFF0EAF8),
        color2 = if (isSystemInDarkTheme())
            ThemeColors.getBrandColorPrimary(MaterialTheme.colors).copy(alpha = 0.3f).compositeOver(
                if (isSystemInDarkTheme()) ThemeColors.getShadowColorDark()
                else Color(0xFFF0EAF8)
            )
        else Color(0xFFD7B9FF),
        width = 200.dp
    )
}

@Composable
internal fun LoadingError(onClick: () -> Unit) {
    // The whole panel is clickable, so a tap anywhere calls onClick, not just a tap on the action
    // text. Its background matches Info's, so a crossfade between the two changes only the
    // content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                if (isSystemInDarkTheme()) Color(0xFF3F2A58)
                else ThemeColors.getBrandColorPrimary(MaterialTheme.colors)
            )
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            stringResource(EditProfileStrings.loadingErrorTitle),
            color = ThemeColors.getSurfaceLight(),
            style = AppTypography.titleMedium(MaterialTheme.typography)
        )

        Spacer(Modifier.height(15.dp))

        Text(
            stringResource(CommonStrings.loadingErrorAction),
            color = ThemeColors.getAccentPrimary(MaterialTheme.colors),
            style = AppTypography.labelLarge(MaterialTheme.typography)
        )
    }
}

@Composable
internal fun Info(
    state: UserInfoState.UserInfoContent
) {
    Row(
        modifier = Modifier
            .fillMaxSize()
            .background(
                if (isSystemInDarkTheme()) Color(0xFF3F2A58)
                else ThemeColors.getBrandColorPrimary(MaterialTheme.colors)
            )
            .clickable(onClick = state.onClick)
            .padding(start = 20.dp, end = 14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) gives this column whatever width is left after the spacer and the
        // illustration. When no illustration is shown, it takes the full row. fillMaxHeight
        // together with SpaceBetween pins the name to the top and the badge to the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(top = 20.dp, bottom = 18.dp)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            // The overload without an initial value needs name to be a StateFlow, so a current
            // value is available on the first frame.
            val name = state.name.collectAsStateWithLifecycle().value
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = name,
                style = AppTypography.headlineSmall(MaterialTheme.typography),
                color = ThemeColors.getSurfaceLight(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )

            // RoundedCornerShape(50) means 50 percent corners, which gives a pill shape. The
            // background comes before padding, so the pill also covers the 12 by 4.5 dp padding.
            Text(
                modifier = Modifier
                    .background(
                        color = ThemeColors.getAccentPrimary(MaterialTheme.colors),
                        shape = RoundedCornerShape(50)
                    )
                    .padding(horizontal = 12.dp, vertical = 4.5.dp),
                text = stringResource(EditProfileStrings.statusBadge),
                color = if (isSystemInDarkTheme())
                    ThemeColors.getMainBG(MaterialTheme.colors)
                else ThemeColors.getSurfaceLight(),
                style = AppTypography.bodySmall(MaterialTheme.typography)
            )
        }

        Spacer(Modifier.width(8.dp))

        // Starts as null, so no image is laid out until the flow first emits. Emitting null later
        // removes the image again.
        val illustration = state.illustration.collectAsStateWithLifecycle(null).value
        if (illustration != null) {
            // FillWidth scales the image to 138 dp wide and lets its height follow the aspect
            // ratio. Any part taller than the card is cut off by UserInfoCard's clip.
            Image(
                painter = painterResource(illustration.toRes(true)),
                contentDescription = "rocket",
                modifier = Modifier.width(138.dp),
                contentScale = ContentScale.FillWidth
            )
        }
    }
}

@Composable
fun UserInfoSection(
    info: UserInfoSource, modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each new state value recomposes the card, and Crossfade then animates from the previous
        // value.
        UserInfoCard(info.state.collectAsStateWithLifecycle().value)
        // The spacer sits inside the condition, so hiding the button leaves no trailing 24 dp gap.
        if (info.showButton.collectAsStateWithLifecycle().value) {
            Spacer(Modifier.height(24.dp))
            AccentPrimaryButton(
                text = stringResource(EditProfileStrings.sectionButton),
                onClick = info.onButtonClick,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

@Composable
fun UserInfoCard(state: UserInfoState) {
    // The fixed 138 dp height keeps the card the same size in all three states, so the crossfade
    // never changes the layout. The clip rounds every renderer's corners, including the Shimmer's
    // own shape.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(138.dp)
            .clip(RoundedCornerShape(16.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        // The lambda draws from `it`, not the outer state. This way the outgoing panel keeps
        // showing its own data while it fades out.
        Crossfade(
            state,
            label = "user info states",
            content = {
                when (it) {
                    is UserInfoState.Loading -> Shimmer()
                    is UserInfoState.LoadingError -> LoadingError(it.onClick)
                    is UserInfoState.UserInfoContent -> Info(it)
                }
            }
        )
    }
}
