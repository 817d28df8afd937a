/*
 * Draws the opponent-search screen in Compose: SearchScreen puts a transparent top bar over a
 * purple gradient and then Content, which stacks an illustration, the player's image, a centred VS
 * label and the opponent slot. Whether info.enemyInfo is null decides both the heading text and
 * what Enemy shows, so recomposing with new info switches the screen from searching to found.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

/**
 * onBackClick is handed to TopBar as its onClose action, and the screen adds no back handling of
 * its own.
 */
@Composable
fun SearchScreen(info: SearchScreenInfo, onBackClick: () -> Unit) {
    // The gradient goes from a darker purple at 19% of its length to a lighter purple at the end.
    // safeDrawingPadding comes after background, so the gradient also fills the area behind the
    // system bars while the children stay inside the safe area.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.linearGradient(
                    0.19f to Color(0xFF401971),
                    1.0f to Color(0xFF7A30D7),
                ),
            )
            .safeDrawingPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        TopBar(
            title = stringResource(StringRes.searchTitle),
            onClose = onBackClick,
            backgroundColor = Color.Transparent,
            iconColor = ThemeColors.surfaceLight,
            titleColor = ThemeColors.surfaceLight,
        )
        Content(info)
    }
}

@Composable
internal fun Content(info: SearchScreenInfo) {
    // The outer box spans the whole screen, so the heading can be pinned to the top centre apart
    // from the centred group below.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // This inner box is only as large as its children, which in practice means the 311 dp
        // illustration. The other children are placed against it: the player column at top start,
        // VS at centre and the opponent at bottom end.
        Box(modifier = Modifier.align(Alignment.Center), contentAlignment = Alignment.TopStart) {
            // It is drawn first so it sits beneath the images and text, and it is tinted with the
            // theme's primary colour.
            Icon(
                painterResource(DrawableRes.searchIllustration),
                contentDescription = null,
                modifier = Modifier.height(311.dp),
                tint = MaterialTheme.colors.primary,
            )

            // The player side goes at the box's top start, taken from its content alignment.
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                Image(
                    painterResource(DrawableRes.enemyImage),
                    contentDescription = "",
                    modifier = Modifier.size(108.dp),
                )
                Spacer(Modifier.height(12.dp))
                Text(
                    stringResource(UiStrings.searchingForOpponent),
                    color = ThemeColors.surfaceLight,
                    style = AppTypography.subtitleMedium(MaterialTheme.typography),
                )
            }

            // It is declared after the player column, so it draws above it wherever the two
            // overlap.
            Text(
                text = "VS",
                modifier = Modifier.align(Alignment.Center),
                color = ThemeColors.surfaceLight,
                style = AppTypography.headlineSmall(MaterialTheme.typography),
            )

            // The opponent goes in the opposite corner to the player, and a null enemyInfo gives
            // the placeholder.
            Enemy(info.enemyInfo, Modifier.align(Alignment.BottomEnd))
        }

        // The heading shows opponentFound once enemyInfo is set and searchingOpponent before that.
        // It belongs to the outer box, so its 36 dp top padding is measured from the top of the
        // screen, not from the illustration.
        Text(
            text = stringResource(
                if (info.enemyInfo != null) StringRes.opponentFound else StringRes.searchingOpponent,
            ),
            modifier = Modifier.padding(top = 36.dp).align(Alignment.TopCenter),
            color = ThemeColors.surfaceLight,
            style = AppTypography.titleLarge(MaterialTheme.typography),
        )
    }
}

/**
 * With these defaults, calling it with no arguments shows the placeholder state.
 */
@Composable
internal fun Enemy(enemyInfo: EnemyInfo? = null, modifier: Modifier = Modifier) {
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        if (enemyInfo == null) {
            // No opponent yet: show the placeholder image.
            Image(
                painterResource(DrawableRes.enemyPlaceholder),
                contentDescription = "",
                modifier = Modifier.size(108.dp),
            )
        } else {
            // Coil loads the avatar from avatarUrl and clips it to a circle. Because background
            // comes after clip, the surface colour fills only that circle, behind the image.
            AsyncImage(
                model = enemyInfo.avatarUrl,
                contentDescription = null,
                modifier = Modifier
                    .size(108.dp)
                    .clip(CircleShape)
                    .background(MaterialTheme.colors.surface),
            )
        }
        Spacer(Modifier.height(12.dp))
        // The safe call gives null whenever enemyInfo is null, and then the opponentNameFallback
        // string is shown instead.
        Text(
            enemyInfo?.name ?: stringResource(StringRes.opponentNameFallback),
            color = ThemeColors.surfaceLight,
            style = AppTypography.subtitleMedium(MaterialTheme.typography),
        )
    }
}
