/*
 * Builds a net-promoter rating popup inside a modal bottom sheet whose content is driven by the
 * flows in NpsPopupSectionInfo. NpsPopupSection collects the visible and submitted flows, keeps
 * the sheet state in step with visibility, and picks between the thank-you section and firstPage.
 * firstPage reads the mark flow both to highlight the score circles drawn by circleRow and
 * circleText and to enable the submit button. It writes comment edits straight into the text flow.
 * Score clicks only go out through onRate, since nothing here writes mark, so the highlight
 * changes only when the owner of info updates mark.
 */
package app.core

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * A circle is filled with the brand colour and white digits when number <= rate, so every score up
 * to the chosen one is highlighted. For example, rate 7 fills 0 through 7 and leaves 8 to 10 on
 * the alternative background with neutral text. With rate -1 no circle is filled, because scores
 * start at 0.
 */
@Composable
fun circleText(number: Int, rate: Int, onRate: (Int) -> Unit) = Text(
    number.toString(),
    Modifier
        .padding(horizontal = 6.dp)
        .size(36.dp)
        .background(color = if (number <= rate) MaterialTheme.colors.brandColorPrimary else MaterialTheme.colors.alternativeBG, shape = RoundedCornerShape(50))
        .clip(RoundedCornerShape(50))
        .clickable { onRate(number) }
        .padding(horizontal = 2.dp)
        .padding(top = 10.dp, bottom = 6.dp),
    color = if (number > rate) MaterialTheme.colors.neutralPrimary else Color.White,
    textAlign = TextAlign.Center,
    style = MaterialTheme.typography.titleSmall
)

/**
 * Splits the eleven scores 0 to 10 into a top row of six (0 to 5) and a bottom row of five (6 to
 * 10), both centred by the column.
 */
@Composable
fun circleRow(rate: Int, onRate: (Int) -> Unit) = Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        // The range 0 until 6 stops at 5, so score 6 appears only once, at the start of the second
        // row.
        for (i in 0 until 6)
            circleText(i, rate, onRate)
    }
    Spacer(Modifier.height(12.dp))
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        for (i in 6 until 11)
            circleText(i, rate, onRate)
    }
}

@Composable
fun firstPage(info: NpsPopupSectionInfo, controller: SoftwareKeyboardController?) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        CloseButton.close(modifier = Modifier.align(Alignment.End), color = MaterialTheme.colors.neutralSecondary, onClick = { info.onDismiss() })
        Text(
            stringResource(PopupStrings.title),
            Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleLarge,
            color = MaterialTheme.colors.neutralPrimary
        )
        Text(
            stringResource(PopupStrings.subtitle),
            Modifier
                .padding(top = 24.dp)
                .fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.subtitleMedium,
            color = MaterialTheme.colors.neutralPrimary
        )
        Spacer(Modifier.height(16.dp))

        // The same rate value drives both the circle highlighting and the submit button's enabled
        // state, where -1 means no score has been picked yet.
        val rate = info.mark.collectAsStateWithLifecycle().value
        circleRow(rate, info.onRate)
        Spacer(Modifier.height(12.dp))
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            Text(stringResource(PopupStrings.leftLabel), color = MaterialTheme.colors.neutralSecondary, style = MaterialTheme.typography.labelSmall)
            // The weighted spacer pushes the right label to the far edge, and its 16dp minimum
            // keeps a gap between the labels when space is tight.
            Spacer(Modifier.fillMaxWidth().defaultMinSize(minWidth = 16.dp).weight(1f))
            Text(stringResource(PopupStrings.rightLabel), color = MaterialTheme.colors.neutralSecondary, style = MaterialTheme.typography.labelSmall)
        }
        Spacer(Modifier.height(24.dp))
        // Each keystroke is assigned directly to info.text's value, and the field shows whatever
        // that flow holds.
        val text = info.text.collectAsStateWithLifecycle()
        TextField(
            value = text.value,
            onValueChange = { info.text.value = it },
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(24.dp))
                .background(MaterialTheme.colors.alternativeBG)
                .defaultMinSize(minHeight = 134.dp),
            placeholder = { Text(text = stringResource(PopupStrings.commentPlaceholder)) },
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = Color.Transparent,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent
            )
        )
        Spacer(Modifier.height(24.dp))
        // Submitting is blocked until a score exists. After onSubmit the keyboard is hidden,
        // because the comment field may still hold focus.
        AccentPrimaryButton(text = stringResource(PopupStrings.submit), onClick = {
            info.onSubmit()
            controller?.hide()
        }, Modifier.fillMaxWidth(), enabled = rate != -1)
    }
}

/**
 * Shows the NPS popup in a bottom sheet that is expanded while [NpsPopupSectionInfo]'s `visible` flow is true.
 * While the sheet is visible, back presses call `onDismiss` and the screen is kept in portrait orientation.
 * Dismissing the sheet calls `onDismiss` and hides the software keyboard. The sheet shows the thank-you section
 * once the rating was submitted, otherwise the rating page.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun NpsPopupSection(info: NpsPopupSectionInfo) {
    val controller = LocalSoftwareKeyboardController.current
    val visible = info.visible.collectAsStateWithLifecycle().value
    // Seeding the state from visible opens the sheet already expanded if visible is true on first
    // composition. skipHalfExpanded limits the sheet to the fully expanded and hidden states.
    val state = rememberModalBottomSheetState(if (visible) ModalBottomSheetValue.Expanded else ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    // Later changes of the visible flow show or hide the sheet.
    LaunchedEffect(visible) {
        if (visible) state.show() else state.hide()
    }
    // Because these calls sit inside the condition, they leave composition when the sheet is no
    // longer visible, and the back handler goes with them.
    if (state.isVisible) {
        BackHandler(onBack = info.onDismiss)
        SetPortraitOrientation()
    }
    // Only this dismissal path hides the keyboard; the back handler above calls onDismiss alone.
    RoundedBottomSheetLayout(state, onDismiss = { info.onDismiss(); controller?.hide() }) {
        // When submitted turns true, the content switches in place and the sheet itself stays
        // open.
        if (info.submitted.collectAsStateWithLifecycle().value) ThankYouSection()
        else firstPage(info, controller)
    }
}
