/*
 * Builds a scrollable Jetpack Compose help screen that explains hazard perception videos and how
 * scoring works. InfoScreen places a TopBar above Content. Content stacks titles, paragraphs,
 * bullet items, a tappable video preview and a hint card in one vertical column, separated by
 * fixed spacers. The close callback goes to the TopBar, and the play callback passes through
 * Content to VideoExplanation. The text helpers share 16 dp side padding and full width, so their
 * left edges line up. The only state is the scroll position remembered in Content.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.PlayCircle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Uses the same padding and width as NormalText and NormalTitle and differs only in the titleLarge
 * style, so the main heading aligns with the body text.
 */
@Composable
fun BigTitle(text: String) {
    // This is read from the enclosing MaterialTheme on each composition, so the heading follows
    // whatever theme wraps the screen.
    val textStyle = AppTypography.titleLarge(MaterialTheme.typography)
    Text(
        text = text,
        modifier = Modifier
            .padding(vertical = 0.dp, horizontal = 16.dp)
            .fillMaxWidth(),
        color = ThemeColors.neutralPrimary(MaterialTheme.colors),
        style = textStyle
    )
}

/**
 * Modifier order matters here. The first padding insets the card 16 dp from the screen edges,
 * background then paints the rounded box, and the second padding keeps the icon and text 16 dp
 * inside it. Moving background after the inner padding would shrink the painted area to the
 * content.
 */
@Composable
fun BottomHint() {
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 0.dp)
            .fillMaxWidth()
            .background(
                ThemeColors.alternativeBG(MaterialTheme.colors),
                RoundedCornerShape(20.dp)
            )
            .padding(16.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        Icon(
            painter = painterResource(id = IconRes.ic_hint),
            contentDescription = "",
            tint = ThemeColors.brandColorPrimary(MaterialTheme.colors)
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = "It's recommended to score at least 4\u00A0points per video. " +
                "This will increase your chances of passing the hazard perception exam. ",
            color = ThemeColors.neutralPrimary(MaterialTheme.colors),
            style = AppTypography.bodyLarge(MaterialTheme.typography)
        )
    }
}

/**
 * navigationBarsPadding is applied before the size and scroll modifiers, so the scrollable area
 * ends above the system navigation bar. onClick is forwarded only to VideoExplanation.
 */
@Composable
fun Content(
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .navigationBarsPadding()
            .fillMaxSize()
            .verticalScroll(
                rememberScrollState()
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The spacers set the rhythm: 8 dp between a title and its text, 16 dp around the video
        // block, and 24 dp before each new section and after the last one.
        Spacer(modifier = Modifier.height(8.dp))
        BigTitle(text = "Hazard perception videos")
        Spacer(modifier = Modifier.height(16.dp))
        NormalText(text = "Check out a quick video to see how it all works or read manual bellow the video.")
        Spacer(modifier = Modifier.height(16.dp))
        // A tap anywhere on the preview calls onClick, which InfoScreen supplies as
        // onPlayVideoClick.
        VideoExplanation(onClick)
        Spacer(modifier = Modifier.height(16.dp))
        NormalTitle(text = "Introduction")
        Spacer(modifier = Modifier.height(8.dp))
        NormalText(text = "Each video is 60 seconds long. To get maximum score you should spot a developing hazard.")
        Spacer(modifier = Modifier.height(24.dp))
        NormalTitle(text = "What’s a developing hazard?")
        Spacer(modifier = Modifier.height(8.dp))
        NormalText(text = "Developing hazards is a risky or dangerous situations. For example, a parked car is not initially a hazard, " +
            "but when it signals and starts moving, prompting the need to slow down, it becomes one.")
        Spacer(modifier = Modifier.height(24.dp))
        NormalTitle(text = "How to score?")
        Spacer(modifier = Modifier.height(8.dp))
        PointText(text = "You can earn up to 5 points for each hazard you spot. Tap the screen as soon as you see the hazard is starting to develop.")
        // Only 4 dp separate the two bullet items, so they sit closer together than separate
        // sections.
        Spacer(modifier = Modifier.height(4.dp))
        PointText(text = "If you keep clicking randomly or all the time, you won't get any points")

        Spacer(modifier = Modifier.height(24.dp))
        BottomHint()
        Spacer(modifier = Modifier.height(24.dp))
    }
}

/**
 * TopBar sits outside the scrolling Content column, so it does not scroll with the body text.
 */
@Composable
fun InfoScreen(
    onCloseClick: () -> Unit,
    onPlayVideoClick: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopBar(title = "About", onClose = onCloseClick)
        Content(onPlayVideoClick)
    }
}

/**
 * Body paragraph style. bodyLarge matches the text used in PointText and BottomHint.
 */
@Composable
fun NormalText(
    text: String
) {
    Text(
        text = text,
        modifier = Modifier
            .padding(vertical = 0.dp, horizontal = 16.dp)
            .fillMaxWidth(),
        color = ThemeColors.neutralPrimary(MaterialTheme.colors),
        style = AppTypography.bodyLarge(MaterialTheme.typography)
    )
}

/**
 * Section heading. It differs from BigTitle only in using titleMedium.
 */
@Composable
fun NormalTitle(
    text: String
) {
    Text(
        text = text,
        modifier = Modifier
            .padding(vertical = 0.dp, horizontal = 16.dp)
            .fillMaxWidth(),
        color = ThemeColors.neutralPrimary(MaterialTheme.colors),
        style = AppTypography.titleMedium(MaterialTheme.typography)
    )
}

/**
 * The bullet sits in a fixed 22 dp column, and the item text is a separate Text beside it. When
 * the item text wraps, its later lines align under its own first line instead of under the bullet.
 */
@Composable
fun PointText(text: String) {
    Row(
        modifier = Modifier
            .padding(vertical = 0.dp, horizontal = 16.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = "•",
            modifier = Modifier.width(22.dp),
            color = ThemeColors.neutralPrimary(MaterialTheme.colors),
            textAlign = TextAlign.Center,
            style = AppTypography.bodyLarge(MaterialTheme.typography)
        )
        Text(
            text = text,
            color = ThemeColors.neutralPrimary(MaterialTheme.colors),
            style = AppTypography.bodyLarge(MaterialTheme.typography)
        )
    }
}

/**
 * This is called from the clickable lambda in VideoExplanation.
 */
private fun invokeOnClick(onClick: () -> Unit) {
    onClick.invoke()
}

/**
 * Box draws its children in declaration order: the preview image first, then the 32 dp
 * brand-colored circle, then the 48 dp white play icon on top. The Box sizes itself to the image.
 */
@Composable
fun VideoExplanation(onClick: () -> Unit) {
    Box(
        modifier = Modifier.clickable {
            invokeOnClick(onClick)
        },
        contentAlignment = Alignment.TopStart
    ) {
        // widthIn caps the preview at 400 dp on wide screens but lets it shrink to a narrower
        // available width.
        Image(
            painter = painterResource(id = DrawableResources.intro_video_preview),
            contentDescription = "hazard perception intro video",
            modifier = Modifier.widthIn(max = 400.dp)
        )
        // Filled circle behind the play icon
        Spacer(
            modifier = Modifier
                .size(32.dp)
                .align(Alignment.Center)
                .background(
                    color = ThemeColors.brandColorPrimary(MaterialTheme.colors),
                    shape = CircleShape
                )
        )
        // It is drawn after the circle, so it appears above it. Like the circle, it is centered
        // with align, which overrides the TopStart contentAlignment that positions the image.
        Icon(
            imageVector = Icons.Rounded.PlayCircle,
            contentDescription = "play",
            modifier = Modifier
                .size(48.dp)
                .align(Alignment.Center),
            tint = Color.White
        )
    }
}
