/*
 * Shows a rating prompt as a modal bottom sheet. RatePopupSection opens or hides the sheet from
 * info.isShown and picks its content from info.rateState. Before the user rates, the sheet shows a
 * header and the five-star RateRow. In RatedGood it adds RateGood's two buttons, in RatedBad it
 * adds RateBad's comment field and send button, and End shows only ThankYouSection. User input
 * goes out through info.onAction or info.onDismiss, except the comment text, which the text field
 * writes straight into info.comment.
 */
package app.core

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun ThankYouSection() {
  Column(
    modifier = Modifier.fillMaxWidth(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    Image(
      painter = painterResource(UiIllustration.Rocket.toRes()),
      contentDescription = null,
      modifier = Modifier.size(64.dp),
    )
    Spacer(modifier = Modifier.height(12.dp))
    Text(
      text = stringResource(PopupStrings.thankYouMessage),
      color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
      style = AppTypography.subtitleMedium(MaterialTheme.typography),
    )
  }
}

@Composable
fun RateRow(info: RatePopupInfo) {
  // The star tint is recomputed from this collected value each time the rating flow emits.
  val rating by info.rating.collectAsStateWithLifecycle()
  Row(
    modifier = Modifier.fillMaxWidth(),
    horizontalArrangement = Arrangement.Center,
    verticalAlignment = Alignment.Top,
  ) {
    // Star i sends rating i + 1 when tapped. With rating 3, stars i = 0, 1 and 2 pass i <= 2 and
    // are filled, while stars 3 and 4 are not. A rating of 0 fills none.
    for (i in 0..4) {
      // Stars up to the current rating are highlighted
      val isStarFilled = i <= rating - 1
      // Modifier order matters here. The outer padding spaces the stars apart. Clipping before
      // clickable keeps the ripple inside the rounded shape. The inner padding adds to the tap
      // area around the 38 by 36 dp icon.
      Icon(
        painter = painterResource(DrawableRes2.rateStar),
        contentDescription = null,
        modifier =
          Modifier
            .padding(horizontal = 4.dp)
            .clip(RoundedCornerShape(8.dp))
            .clickable { info.onAction(RateAction.SelectRating(i + 1)) }
            .padding(4.dp)
            .width(38.dp)
            .height(36.dp),
        tint =
        if (isStarFilled) {
          ThemeColors.getAccentPrimary(MaterialTheme.colors)
        } else {
          ThemeColors.getNeutralSecondary(MaterialTheme.colors)
        },
      )
    }
  }
}

@Composable
fun RateGood(modifier: Modifier = Modifier, info: RatePopupInfo) {
  Column(
    modifier = modifier.fillMaxWidth(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    Spacer(modifier = Modifier.height(20.dp))
    Text(
      text = stringResource(PopupStrings.rateGoodMessage),
      modifier = Modifier.fillMaxWidth(),
      color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
      textAlign = TextAlign.Center,
      style = AppTypography.subtitleMedium(MaterialTheme.typography),
    )
    Spacer(modifier = Modifier.height(24.dp))
    // This only reports PrimaryClick, and the secondary button below only reports SecondaryClick;
    // what each one leads to is decided by whoever handles info.onAction.
    AccentPrimaryButton(
      text = stringResource(PopupStrings.rateGoodPrimaryButton),
      onClick = { info.onAction(RateAction.PrimaryClick) },
      modifier = Modifier.fillMaxWidth(),
    )
    Spacer(modifier = Modifier.height(8.dp))
    AlternativeBgButton(
      text = stringResource(PopupStrings.rateGoodSecondaryButton),
      onClick = { info.onAction(RateAction.SecondaryClick) },
      modifier = Modifier.fillMaxWidth(),
    )
  }
}

@Composable
fun RateBad(modifier: Modifier = Modifier, info: RatePopupInfo) {
  Column(
    modifier = modifier.fillMaxWidth(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    Spacer(modifier = Modifier.height(28.dp))
    val input by info.comment.collectAsStateWithLifecycle()
    // The field keeps no local text state: it shows whatever info.comment holds and writes each
    // edit back into it, so that flow is the single source of the comment.
    TextField(
      value = input,
      onValueChange = { info.comment.value = it },
      modifier = Modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(24.dp))
        .background(ThemeColors.getAlternativeBG(MaterialTheme.colors))
        .defaultMinSize(minHeight = 134.dp),
      placeholder = { Text(text = stringResource(PopupStrings.commentPlaceholder)) },
      colors = TextFieldDefaults.textFieldColors(
        backgroundColor = Color.Transparent,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        disabledIndicatorColor = Color.Transparent,
      ),
    )
    Spacer(modifier = Modifier.height(24.dp))
    // The keyboard is hidden only after SendComment has been sent; if no controller is available,
    // the hide step is skipped.
    val keyboardController = LocalSoftwareKeyboardController.current
    AccentPrimaryButton(
      text = stringResource(PopupStrings.rateBadSendButton),
      onClick = {
        info.onAction(RateAction.SendComment)
        keyboardController?.hide()
      },
      modifier = Modifier.fillMaxWidth(),
    )
  }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RatePopupSection(info: RatePopupInfo) {
  val shouldExpand by info.isShown.collectAsStateWithLifecycle()
  // The sheet state is remembered once, so isShown picks the starting position; later changes
  // to it show or hide the sheet through the effect below.
  val sheetState =
    rememberModalBottomSheetState(
      initialValue = if (shouldExpand) { ModalBottomSheetValue.Expanded } else { ModalBottomSheetValue.Hidden },
      skipHalfExpanded = true,
    )
  // This effect restarts on every change of shouldExpand and animates the sheet to match. On first
  // composition it also runs, on a sheet that already starts in that position.
  LaunchedEffect(shouldExpand) {
    if (shouldExpand) sheetState.show() else sheetState.hide()
  }

  // While the sheet is visible, Back goes to info.onDismiss instead of the host screen, and
  // SetPortraitOrientation is composed. Once the sheet is hidden, neither is applied.
  if (sheetState.isVisible) {
    BackHandler(onBack = info.onDismiss)
    SetPortraitOrientation()
  }

  val keyboardController = LocalSoftwareKeyboardController.current
  // Dismissing the sheet closes the keyboard first, so a keyboard opened by RateBad's comment
  // field does not stay up after the sheet goes.
  RoundedBottomSheetLayout(
    sheetState = sheetState,
    onDismiss = {
      keyboardController?.hide()
      info.onDismiss()
    },
    content = {
      val state by info.rateState.collectAsStateWithLifecycle()
      Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
      ) {
        // In End, the close button, header and stars are all left out, and only the thank-you
        // content is shown.
        if (state == RateState.End) {
          ThankYouSection()
        } else {
          CloseButton.close(
            modifier = Modifier.align(Alignment.End),
            color = ThemeColors.getIconSecondary(MaterialTheme.colors),
          ) {
            info.onDismiss()
          }
          Text(
            text = stringResource(
              when (state) {
                // RatedGood and RatedBad each have their own header, and any other state that is
                // not End gets the default one.
                RateState.RatedGood -> PopupStrings.headerRatedGood
                RateState.RatedBad -> PopupStrings.headerRatedBad
                else -> PopupStrings.headerDefault
              },
            ),
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
            textAlign = TextAlign.Center,
            style = AppTypography.titleLarge(MaterialTheme.typography),
          )
          Spacer(modifier = Modifier.height(20.dp))
          // The stars stay shown in RatedGood and RatedBad as well, so a tap still sends
          // SelectRating after a rating has been chosen.
          RateRow(info)
          // States other than RatedGood and RatedBad add nothing below the stars.
          when (state) {
            RateState.RatedGood -> RateGood(info = info)
            RateState.RatedBad -> RateBad(info = info)
            else -> {}
          }
        }
      }
    },
  )
}
