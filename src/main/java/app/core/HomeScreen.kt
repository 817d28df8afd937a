/*
 * Lays out the home screen from a HomeScreenInfo as a scrollable column of sections. A discount
 * dialog is stacked over the column, and an exam dialog is composed after the box. Several
 * sections show only while a flow in the info emits true or a non-null value. Each flow is
 * collected with the lifecycle-aware collector, so the screen recomposes as the flows change. The
 * discount banner and the rate-app section share one remembered flag, so at most one of them
 * appears at a time, and a banner that has been shown keeps the rate-app section hidden.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun HomeScreen(
    info: HomeScreenInfo,
    values: PaddingValues = PaddingValues(0.dp),
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The background comes before the inset and caller padding, so its colour reaches the
        // screen edges while the content is pushed inward. The padding sits inside the scroll, so
        // it scrolls with the content.
        Column(
            modifier = Modifier
                .background(MaterialTheme.colors.mainBG)
                .fillMaxSize()
                .testTag("mainMenuScreen")
                .verticalScroll(rememberScrollState())
                .safeDrawingPadding()
                .padding(values),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(12.dp))
            LearningSection(info.learningSectionInfo)
            Spacer(modifier = Modifier.height(12.dp))
            BigButtonsSection(info.bigButtonsSectionInfo)
            // This flag survives recompositions; it starts true and the code below only ever sets
            // it to false.
            val allowRedDiscount = remember { mutableStateOf(true) }
            if (info.bannerDiscountInfo.visible.collectAsStateWithLifecycle(false).value) {
                Spacer(modifier = Modifier.height(12.dp))
                BannerDiscount(info.bannerDiscountInfo)
                // Once the banner has shown, the rate-app branch stays off even if the banner flow
                // later emits false, until this composition is left and the flag is created again.
                allowRedDiscount.visible = false
            } else if (allowRedDiscount.visible && info.rateAppSectionInfo.visible.collectAsStateWithLifecycle().value) {
                Spacer(modifier = Modifier.height(12.dp))
                RateAppSection(info.rateAppSectionInfo)
            }
            Spacer(modifier = Modifier.height(12.dp))
            CommonButtonsSection(info.commonButtonsSectionInfo)
            if (info.veygoSectionInfo.visible) {
                Spacer(modifier = Modifier.height(32.dp))
                VeygoSection(
                    info = info.veygoSectionInfo,
                    modifier = Modifier.padding(horizontal = 16.dp),
                )
            }
            Spacer(modifier = Modifier.height(36.dp))
            // A null value shows neither the banner nor its 24 dp spacer.
            info.custDevMenuBannerInfo.collectAsStateWithLifecycle().value?.let {
                CustDevMenuBanner(it)
                Spacer(modifier = Modifier.height(24.dp))
            }
            AdditionalButtonsSection(info.additionalButtonsSectionInfo)
            Spacer(modifier = Modifier.height(24.dp))
        }
        DialogDiscount(info.discountDialogInfo)
    }

    info.databaseChangedDialogInfo.collectAsStateWithLifecycle().value?.let {
        ExamDialog(it)
    }
}

private var MutableState<Boolean>.visible: Boolean
    get() = value
    set(value) {
        this.value = value
    }
