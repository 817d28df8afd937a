/*
 * Shows a headline with an illustration and picks one of two layouts from the illustration type.
 * IllustrationWithTextSection switches on info.image.illustrationType and hands the same info and
 * modifier to Cat or Illustration. Cat puts the text above an image whose size depends on the
 * screen. Illustration puts the image above the text at a width the caller gives. Both centre
 * their content in a Column and style the text the same way.
 */
package app.core

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Cat has no width parameter, so the image size depends only on the screen checks below, with a
 * 12dp gap after the headline.
 */
@Composable
fun Cat(
    info: IllustrationWithTextSectionInfo,
    modifier: Modifier = Modifier,
) {

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The 52dp side padding makes the centred text wrap well inside the column edges.
        Text(
            text = info.mainText.asString(),
            modifier = Modifier.padding(horizontal = 52.dp),
            color = ThemeColors.surfaceLight,
            textAlign = TextAlign.Center,
            style = AppTypography.headlineSmall(MaterialTheme.typography),
        )
        Spacer(Modifier.height(12.dp))
        // With strict bounds, a 400x800 dp portrait phone takes the full-width branch, while an
        // 800x400 landscape phone, a 600x960 tablet or a screen exactly 500 dp tall all take the
        // 150dp branch.
        val configuration: Configuration = LocalConfiguration.current
        // Tall, narrow screens show the main image across the full width;
        // other screens show the compact image (if any) at a fixed width.
        if (configuration.screenHeightDp > 500 && configuration.screenWidthDp < 500) {
            Image(
                painter = painterResource(id = info.image.resultIcon),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth,
            )
        } else {
            // iconAlpha is nullable, and when it is null the compact branch falls back to
            // resultIcon.
            Image(
                painter = painterResource(id = info.image.iconAlpha ?: info.image.resultIcon),
                contentDescription = null,
                modifier = Modifier.width(150.dp),
                contentScale = ContentScale.FillWidth,
            )
        }
    }
}

/**
 * The image is drawn first at the caller's width, and FillWidth scales its height to keep the
 * aspect ratio; an 8dp gap then separates it from the text.
 */
@Composable
fun Illustration(
    info: IllustrationWithTextSectionInfo,
    width: Dp,
    modifier: Modifier = Modifier,
) {

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(id = info.image.resultIcon),
            contentDescription = null,
            modifier = Modifier.width(width),
            contentScale = ContentScale.FillWidth,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = info.mainText.asString(),
            modifier = Modifier.padding(horizontal = 52.dp),
            color = ThemeColors.surfaceLight,
            textAlign = TextAlign.Center,
            style = AppTypography.headlineSmall(MaterialTheme.typography),
        )
    }
}

/**
 * The width argument reaches only Illustration, so for CatType it has no effect, and the modifier
 * is applied to whichever Column is chosen.
 */
@Composable
fun IllustrationWithTextSection(
    info: IllustrationWithTextSectionInfo,
    width: Dp,
    modifier: Modifier = Modifier,
) {
    when (info.image.illustrationType) {
        is IllustrationType.CatType -> {
            Cat(
                info = info,
                modifier = modifier,
            )
        }
        is IllustrationType.ImageType -> {
            Illustration(
                info = info,
                width = width,
                modifier = modifier,
            )
        }
    }
}
