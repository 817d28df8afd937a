/*
 * Shows a discount offer dialog while a visibility flow emits true. The dialog is a card with a
 * close button, a title, a countdown pill and a button that opens the premium purchase form, with
 * an image laid over the card's top edge. DialogDiscount collects info.visible and passes
 * DiscountContent to DialogCustomOverlay. The countdown runs from info.remainSecondsFlow through
 * TransparentBorderBox into TextRemainSecond, which formats each emitted value. Both flows are
 * collected with lifecycle awareness, so collection pauses while the lifecycle is below started.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.Flow

@Composable
fun DialogDiscount(info: DiscountDialogInfo) {
    // The initial value is false, so the dialog stays hidden until the flow emits true.
    val isDialogVisible = info.visible.collectAsStateWithLifecycle(false)

    if (isDialogVisible.value) {
        // Overlay dismissals call info.onDismiss directly and skip the analytics logging that the
        // close button does in dismissDialog.
        DialogCustomOverlay(
            onDismissRequest = info.onDismiss,
            content = {
                DiscountContent(
                    info,
                )
            }
        )
    }
}

@Composable
fun DiscountContent(
    info: DiscountDialogInfo,
) {
    // Bottom arrangement pushes the card to the bottom of the overlay, and the Box's 72dp bottom
    // padding keeps a gap below it.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Bottom,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 72.dp),
            contentAlignment = Alignment.TopCenter,
        ) {
            // The 100dp top padding pushes the card down so the 146dp image above it overlaps only
            // its top 46dp.
            Column(
                modifier = Modifier
                    .padding(top = 100.dp)
                    .width(327.dp)
                    .clip(RoundedCornerShape(24.dp))
                    .background(MaterialTheme.colors.dialogBackground)
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 24.dp),
            ) {
                // Clicks go through dismissDialog so that closing this way is also logged.
                CloseButtonIconDialog(
                    modifier = Modifier.align(Alignment.End),
                    onClick = { dismissDialog(info) },
                )
                Text(
                    text = stringResource(ActionIcons.discountTitle),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 40.dp),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.dialogTitle,
                )
                // Both children have weight 1f, so they split the row width equally, and their 6dp
                // paddings leave a 12dp gap between them.
                Row(
                    modifier = Modifier.padding(top = 20.dp),
                ) {
                    TransparentBorderBox(
                        remainSecondsFlow = info.remainSecondsFlow,
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .padding(end = 6.dp),
                    )
                    AccentPrimaryButton(
                        stringResource(ActionIcons.discountButton),
                        info.openBuyPremiumForm,
                        Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .padding(start = 6.dp),
                    )
                }
            }
            // The image is declared after the card in the same TopCenter Box, so it is drawn on
            // top of the card rather than under it.
            Image(
                painter = painterResource(DialogImages.discount),
                contentDescription = "",
                modifier = Modifier.size(146.dp),
            )
        }
    }
}

/**
 * Dismisses before logging, so the dialog closes even if the analytics call is slow.
 */
private fun dismissDialog(info: DiscountDialogInfo) {
    info.onDismiss()
    Analytics.logMainBannerClicked(0)
}

@Composable
private fun TextRemainSecond(
    remainSecondsFlow: Flow<Long>,
    textStyle: TextStyle,
) {
    // Until the flow emits, 10 is shown, so formatDuration briefly receives 10 rather than the
    // real remaining time.
    val remainSeconds by remainSecondsFlow.collectAsStateWithLifecycle(10L)
    Text(
        text = formatDuration(remainSeconds),
        style = textStyle,
    )
}

/**
 * The default style copies timerText with white text, matching the white border, so callers only
 * pass a style to override both.
 */
@Composable
fun TransparentBorderBox(
    remainSecondsFlow: Flow<Long>,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = MaterialTheme.typography.timerText.copy(
        color = Color.White
    ),
) {
    // RoundedCornerShape(50) rounds by 50 percent, which gives pill ends, and the clip and border
    // use the same shape so the outline follows the clipped edge.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(50))
            .border(1.dp, Color.White, RoundedCornerShape(50))
            .padding(horizontal = 28.dp, vertical = 13.dp),
        contentAlignment = Alignment.Center

    ) {
        TextRemainSecond(
            remainSecondsFlow = remainSecondsFlow,
            textStyle = textStyle,
        )
    }
}
