/*
 * Builds a hazard-exam explanation screen: a top bar over a lazy list that shows the exam loading
 * section and then three image-and-text cards, with a download-all popup and a download error
 * bottom sheet stacked in the same Box. A fresh card list is created inside the Box, filled by
 * SetInfoForBlocks, and read later by populateExplanationList when the LazyColumn builds its
 * items. System back and the top bar's close action both end in the loading section's onClose.
 */
package app.core

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

@Composable
fun HazardExamExplanationScreen(info: ExamExplanationScreenInfo) {
    // Intercepts system back while this screen is composed, so leaving the screen depends entirely
    // on what onClose does.
    BackHandler {
        onBackPressed(info)
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Not remembered, so every recomposition of the Box content starts from an empty list; the
        // three adds in SetInfoForBlocks therefore never pile up into duplicate cards.
        val hazardInfoList = mutableListOf<HazardInfoElement>()

        // SetInfoForBlocks runs in this content before the LazyColumn, so the list is already
        // filled when the item lambda reads it.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = {
                TopBar(title = "", onClose = { onNextClick(info) })

                SetInfoForBlocks(hazardInfoList)

                LazyColumn(
                    modifier = Modifier
                        .windowInsetsPadding(
                            insets = WindowInsets.safeDrawing.only(
                                WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom
                            )
                        )
                        .padding(horizontal = 16.dp),
                    content = { populateExplanationList(hazardInfoList, info) },
                )
            }
        )

        // Placed after the Column in the Box, so the popup and the bottom sheet draw above the
        // list.
        DownloadAllPopup(
            title = stringResource(id = ExplanationStrings.downloadAllTitle),
            info = info.downloadAllPopupSectionInfo
        )

        DownloadErrorBottomSheet(bottomSheetInfo = info.downloadErrorSectionInfo)
    }
}

private fun onBackPressed(info: ExamExplanationScreenInfo) {
    info.examLoadingSection.onClose()
}

/**
 * Wired to the top bar's close action, and does the same as the back handler.
 */
private fun onNextClick(info: ExamExplanationScreenInfo) {
    info.examLoadingSection.onClose()
}

private fun LazyListScope.populateExplanationList(
    list: List<HazardInfoElement>,
    info: ExamExplanationScreenInfo,
) {
    // The loading section lives in a single leading item with 8dp above and 20dp below it, so it
    // scrolls away with the cards.
    item {
        Spacer(Modifier.height(8.dp))

        ExamLoadingSection(info.examLoadingSection)

        Spacer(Modifier.height(20.dp))
    }

    // Spacers go only between cards: with three cards, indices 0 and 1 get 20dp after them and
    // index 2 gets none, leaving the final 16dp item as the bottom gap.
    items(list.size) { index ->
        BrandGradientCard(list[index])

        if (index != list.lastIndex) {
            Spacer(Modifier.height(20.dp))
        }
    }

    item {
        Spacer(Modifier.height(16.dp))
    }
}

/**
 * Must be composable because stringResource only works during composition; the order of the three
 * adds sets the on-screen card order.
 */
@Composable
fun SetInfoForBlocks(hazardInfoList: MutableList<HazardInfoElement>) {
    // Each piece is followed by a space, so only the middle phrase is underlined and the text ends
    // with a trailing space.
    val hazardWarningText = buildAnnotatedString {
        append(stringResource(ExplanationStrings.firstBlockStart) + " ")
        withStyle(style = SpanStyle(textDecoration = TextDecoration.Underline)) {
            append(stringResource(ExplanationStrings.firstBlockUnderlined) + " ")
        }
        append(stringResource(ExplanationStrings.firstBlockEnd) + " ")
    }

    hazardInfoList.add(HazardInfoElement(DrawableResources.firstBlockImage, hazardWarningText))

    hazardInfoList.add(
        HazardInfoElement(
            imageRes = DrawableResources.secondBlockImage,
            text = AnnotatedString(stringResource(ExplanationStrings.secondBlockText)),
        )
    )

    hazardInfoList.add(
        HazardInfoElement(
            imageRes = DrawableResources.thirdBlockImage,
            text = AnnotatedString(stringResource(ExplanationStrings.thirdBlockText)),
        )
    )
}

@Composable
fun BrandGradientCard(hazardInfoElement: HazardInfoElement) {
    // Clipping comes before the background so the gradient takes the 24dp rounded corners; padding
    // comes after it, so it sits inside the colored area.
    Column(
        modifier = Modifier
            .clip(shape = RoundedCornerShape(24.dp))
            .background(MaterialTheme.colors.brandColorGradientStable)
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        content = {
            Image(
                painter = painterResource(id = hazardInfoElement.imageRes),
                contentDescription = null,
            )

            Spacer(modifier = Modifier.height(16.dp))

            Text(
                text = hazardInfoElement.text,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge
                    .copy(color = Color.White),
            )
        }
    )
}
