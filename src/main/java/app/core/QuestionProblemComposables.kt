/*
 * Composables for a question-problem flow. QuestionProblemScreen picks one of several pages from
 * the current page value and crossfades between them. AnswerButton and QuestionTitle are the row
 * building blocks: a tappable answer line with a radio icon, and a title with a close button.
 */
package app.core

import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.X
import org.fenromex.pdd.R

@Composable
fun AnswerButton(
    answerText: String,
    onClick: () -> Unit,
) {
    // Clickable comes before padding, so taps and the ripple cover the 12dp vertical padding as
    // well as the content.
    Row(
        Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is always the unselected drawable; tapping only calls onClick and does not
        // change it.
        Icon(
            painterResource(R.drawable.ic_radio_unselected),
            "",
            Modifier.padding(horizontal = 16.dp),
            tint = MaterialTheme.colors.neutralSecondary,
        )
        Text(
            answerText,
            Modifier.padding(end = 16.dp),
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colors.onBackground
        )
    }
}

@Composable
fun QuestionProblemScreen(
    info: QuestionProblemScreenInfo,
) {
    // Reading info.page.value here recomposes the screen when the page changes, and Crossfade
    // fades from the old page to the new one. animateContentSize smooths the size difference
    // between pages.
    Crossfade(
        info.page.value,
        Modifier.animateContentSize()
    ) {
        // `it` is the page being shown by this crossfade frame, not necessarily the latest value.
        // Each page receives only its own info object.
        when (it) {
            QuestionPage.Main -> MainPage(info.mainPageInfo)
            QuestionPage.MediaProblem -> MediaProblemPage(info.mediaProblemPageInfo)
            QuestionPage.Other -> OtherPage(info.otherPageInfo)
            QuestionPage.Sending -> SendingPage(info.sendingPageInfo)
            QuestionPage.TextsProblem -> TextsProblemPage(info.textsProblemPageInfo)
        }
    }
}

@Composable
fun QuestionTitle(
    title: String,
    onCloseClick: () -> Unit,
) {
    Row(
        Modifier
            .padding(start = 16.dp, end = 8.dp)
            .padding(vertical = 8.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A weight of 1 gives the title all width left beside the close button, so long titles
        // wrap instead of pushing the button out.
        Text(
            title,
            Modifier.weight(1f),
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colors.onBackground
        )
        IconButton(onCloseClick) { Icon(Lucide.X, null) }
    }
}
