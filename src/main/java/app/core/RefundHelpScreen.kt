/*
 * Builds a vertically scrolling help screen out of stacked Compose sections: a top close button
 * with a title, two numbered three-step lists, a shadowed card of check-marked conditions, a
 * mascot with a speech bubble, and a bottom close button. CircleWithText and AcceptWithText are
 * the row building blocks the sections reuse. The section functions emit bare children with no
 * container of their own, so RefundHelpScreen's Column is what stacks them. Titles for the two
 * buttons come from RefundHelpTexts.instance, the remaining text from string resources, and one
 * feature flag picks the wording of the second claim condition.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * One row with a 24dp icon tinted with the brand primary colour and the given text beside it, both
 * aligned to the top so a text that wraps onto several lines keeps the icon at its first line.
 */
@Composable
fun AcceptWithText(desc: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // A null content description marks the icon as decorative, so accessibility services read
        // only the text.
        Icon(
            painter = painterResource(IconRes.acceptIcon),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = ThemeColors.getBrandColorPrimary(MaterialTheme.colors)
        )
        // Horizontal padding on an empty Spacer gives it 8dp on each side, so the gap is 16dp
        // wide.
        Spacer(modifier = Modifier.padding(horizontal = 8.dp, vertical = 0.dp))
        Text(
            text = desc,
            style = AppTypography.bodyLarge(MaterialTheme.typography).copy(
                color = ThemeColors.getNeutralPrimary(MaterialTheme.colors)
            )
        )
    }
}

/**
 * A row with the label drawn inside a circular badge and the description to its right, 12dp apart;
 * the 16dp top padding is what separates consecutive steps in a list.
 */
@Composable
fun CircleWithText(
    number: String,
    desc: String
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Clipping comes before the background, so the fill is cut to the circle; the 36dp minimum
        // keeps a one-digit label round, while a wider label stretches the box and CircleShape
        // then gives a pill.
        Box(
            modifier = Modifier
                .clip(CircleShape)
                .defaultMinSize(36.dp, 36.dp)
                .background(color = ThemeColors.getAlternativeBG(MaterialTheme.colors)),
            contentAlignment = Alignment.Center
        ) {
            Text(
                modifier = Modifier
                    .padding(horizontal = 6.dp, vertical = 8.dp),
                text = number,
                style = AppTypography.labelLarge(MaterialTheme.typography).copy(
                    color = ThemeColors.getNeutralPrimary(MaterialTheme.colors)
                ),
                textAlign = TextAlign.Center
            )
        }
        Text(
            text = desc,
            modifier = Modifier
                .padding(start = 12.dp),
            style = AppTypography.bodyLarge(MaterialTheme.typography).copy(
                color = ThemeColors.getNeutralPrimary(MaterialTheme.colors)
            )
        )
    }
}

/**
 * Title followed by three numbered steps, with the numbers written as fixed strings; the caller's
 * Column lays them out vertically.
 */
@Composable
fun PassGuaranteeBlock() {
    Text(
        text = stringResource(RefundStrings.passGuaranteeTitle),
        style = AppTypography.titleLarge(MaterialTheme.typography).copy(
            color = ThemeColors.getNeutralPrimary(MaterialTheme.colors)
        )
    )
    CircleWithText(
        number = "1",
        desc = stringResource(RefundStrings.passGuaranteeStep1)
    )
    CircleWithText(
        number = "2",
        desc = stringResource(RefundStrings.passGuaranteeStep2)
    )
    CircleWithText(
        number = "3",
        desc = stringResource(RefundStrings.passGuaranteeStep3)
    )
}

/**
 * Same layout as PassGuaranteeBlock, with the eligibility title and steps.
 */
@Composable
fun EligibilityBlock() {
    Text(
        text = stringResource(RefundStrings.eligibilityTitle),
        style = AppTypography.titleLarge(MaterialTheme.typography).copy(
            color = ThemeColors.getNeutralPrimary(MaterialTheme.colors)
        )
    )
    CircleWithText(
        number = "1",
        desc = stringResource(RefundStrings.eligibilityStep1)
    )
    CircleWithText(
        number = "2",
        desc = stringResource(RefundStrings.eligibilityStep2)
    )
    CircleWithText(
        number = "3",
        desc = stringResource(RefundStrings.eligibilityStep3)
    )
}

@Composable
fun ClaimBlock() {
    Text(
        text = stringResource(RefundStrings.claimTitle),
        style = AppTypography.titleLarge(MaterialTheme.typography).copy(
            color = ThemeColors.getNeutralPrimary(MaterialTheme.colors)
        )
    )
    // Padding of 12dp on every side makes this Spacer 24dp tall in the column.
    Spacer(modifier = Modifier.padding(12.dp))
    // Modifier order matters here: the shadow is drawn first, outside the rounded shape, then the
    // clip and background fill the card, and the padding comes last so content is inset 16dp
    // inside the background.
    Column(
        modifier = Modifier
            .shadow(
                elevation = 30.dp,
                shape = RoundedCornerShape(20.dp),
                ambientColor = ThemeColors.getShadowColor(MaterialTheme.colors),
                spotColor = ThemeColors.getShadowColor(MaterialTheme.colors)
            )
            .clip(RoundedCornerShape(20.dp))
            .background(color = ThemeColors.getMainBG(MaterialTheme.colors))
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AcceptWithText(stringResource(RefundStrings.claimCondition1))
        // Padding of 16dp on every side leaves a 32dp gap between conditions.
        Spacer(modifier = Modifier.padding(16.dp))
        // The flag switches the second condition to its alternative wording
        AcceptWithText(
            if (FeatureFlags.instance.isAlternativeClaimEnabled()) {
                stringResource(RefundStrings.claimCondition2Alt)
            } else {
                stringResource(RefundStrings.claimCondition2)
            }
        )
        Spacer(modifier = Modifier.padding(16.dp))
        AcceptWithText(stringResource(RefundStrings.claimCondition3))
    }
}

@Composable
fun MascotBlock() {
    // The mascot image is on the left and the speech bubble on its right, pulled 24dp to the left
    // so it overlaps the image.
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = painterResource(IconRes.mascotImage),
            contentDescription = "",
            modifier = Modifier
                .width(169.dp)
                .height(270.dp)
        )
        // The offset only moves where the bubble is drawn and does not change its measured size.
        // The 128dp minimum height counts the 28dp top padding as well.
        Box(
            modifier = Modifier
                .offset(-24.dp, 0.dp)
                .defaultMinSize(minHeight = 128.dp)
                .padding(top = 28.dp),
            contentAlignment = Alignment.Center
        ) {
            // matchParentSize does not affect how the Box is measured, so the Text decides the
            // bubble's size and FillBounds stretches the background to that size, inside the top
            // padding.
            Image(
                painter = painterResource(DrawableResources.mascotTextBackground),
                contentDescription = "",
                modifier = Modifier
                    .matchParentSize(),
                contentScale = ContentScale.FillBounds
            )
            // The uneven padding keeps the message inside the stretched bubble graphic, leaving
            // more room on the start side than on the other sides.
            Text(
                modifier = Modifier
                    .padding(start = 32.dp, top = 9.dp, end = 9.dp, bottom = 6.dp),
                text = stringResource(RefundStrings.mascotMessage),
                style = AppTypography.bodyMedium(MaterialTheme.typography).copy(
                    color = ThemeColors.getNeutralPrimary(MaterialTheme.colors)
                ),
                textAlign = TextAlign.Center
            )
        }
    }
}

@Composable
fun RefundHelpScreen() {
    val texts = RefundHelpTexts.instance
    // The scroll modifier comes before the padding, so the 16dp and 20dp insets scroll along with
    // the content. The background is applied after the padding, so it fills only the inner area
    // and not those margins.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(
                horizontal = 16.dp,
                vertical = 20.dp
            )
            .background(color = ThemeColors.getMainBG(MaterialTheme.colors)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Header close button, titled from the shared texts instance read above.
        CloseButton.Show(
            title = texts.headerTitle()
        )
        Spacer(modifier = Modifier.height(36.dp))

        PassGuaranteeBlock()
        Spacer(modifier = Modifier.height(36.dp))

        EligibilityBlock()
        Spacer(modifier = Modifier.height(36.dp))

        ClaimBlock()

        MascotBlock()

        // Footer close button, placed directly after the mascot with no spacer in between and
        // titled with the footer text.
        CloseButton.Show(
            title = texts.footerTitle()
        )
    }
}
