/*
 * Shows a survey in a modal bottom sheet that opens and closes with the `visible` flow of
 * `SurveyPopupInfo` and switches content by its `curPage` flow. Page 0 shows the title and rating
 * rows for questions 0 and 1. Page 1 shows question 2 and, after a low rating, a text box and
 * submit button. Page 2 shows the thank-you section. Each tap on a face is kept in a per-question
 * `MutableIntState` held by `remember`, and each answer reaches the caller only as a
 * `SurveyAction` passed to `info.onSurveyEvent`.
 */
package app.core

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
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
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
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

import com.exam.feature.user_answers.domain.model.survey.Question

/**
 * Draws one of the three rating faces for a question. `emotion` is the face's own score, and
 * `rateState` holds the score chosen so far, which is shared by all three faces of that question.
 */
@Composable
fun Emotion(
    questionIndex: Int,
    emotion: Int,
    info: SurveyPopupInfo,
    rateState: MutableIntState,
) {
    // Each emotion shows its highlighted icon when it is the chosen rating
    val icon = when (emotion) {
        0 -> {
            when (rateState.intValue) {
                0 -> DrawableRes2.firstEmotionSelected
                else -> DrawableRes2.firstEmotion
            }
        }

        2 -> {
            when (rateState.intValue) {
                2 -> DrawableRes2.thirdEmotionSelected
                else -> DrawableRes2.thirdEmotion
            }
        }

        else -> {
            // Every `emotion` other than 0 and 2 lands here, so face 1 uses the middle icon and is
            // highlighted only when the stored rating is 1.
            when (rateState.intValue) {
                1 -> DrawableRes2.secondEmotionSelected
                else -> DrawableRes2.secondEmotion
            }
        }
    }
    // The clip comes before `clickable`, so the tap area and ripple follow the circular shape from
    // `RoundedCornerShape(50)`.
    Image(
        painter = painterResource(icon),
        contentDescription = null,
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 0.dp)
            .size(54.dp)
            .clip(RoundedCornerShape(50))
            .clickable { selectRating(rateState, emotion, info, questionIndex) },
    )
}

/**
 * Records a tap on a face, and it is the only path by which a rating reaches `onSurveyEvent`.
 */
private fun selectRating(
    rateState: MutableIntState,
    emotion: Int,
    info: SurveyPopupInfo,
    index: Int,
) {
    // The local state is set before the event is sent, so this face's highlight and `SecondPage`'s
    // layout react even if the caller does nothing with the event.
    rateState.intValue = emotion
    info.onSurveyEvent.invoke(
        SurveyAction.RateAnswer(
            index = index,
            score = emotion
        )
    )
}

/**
 * Writes typed text into `info.comment`, and the text field reads it back from that flow, so each
 * keystroke takes a round trip through the flow.
 */
private fun setAnswerText(info: SurveyPopupInfo, text: String) {
    info.comment.value = text
}

/**
 * Sends the given text as is, and it is the only place a written answer leaves this section.
 */
private fun sendTextAnswer(info: SurveyPopupInfo, text: String) {
    info.onSurveyEvent.invoke(
        SurveyAction.TextAnswer(text)
    )
}

/**
 * Content of page 0, which is made of up to two rating questions.
 */
@Composable
fun FirstPage(info: SurveyPopupInfo) {
    // When the survey has no title, the whole page, its questions included, is skipped.
    val title = info.survey.title ?: return
    Text(
        text = title,
        modifier = Modifier.fillMaxWidth(),
        style = AppTypography.titleLarge(MaterialTheme.typography),
        color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
        textAlign = TextAlign.Center
    )
    Spacer(Modifier.height(24.dp))
    // -1 means no rating has been chosen yet
    val rateState0 = remember {
        mutableIntStateOf(-1)
    }
    SurveyComponent(
        info = info,
        questionIndex = 0,
        rateState = rateState0
    )
    // Question 1 is optional: a survey with one question shows only the first row.
    if (info.survey.questions.size > 1) {
        Spacer(Modifier.height(24.dp))
        val rateState1 = remember {
            mutableIntStateOf(-1)
        }
        SurveyComponent(
            info = info,
            questionIndex = 1,
            rateState = rateState1
        )
    }
}

/**
 * Content of page 1, built on question 2. The rating state lives only while this page is composed,
 * so coming back to the page starts again at -1.
 */
@Composable
fun SecondPage(info: SurveyPopupInfo) {
    val rateState2 = remember {
        mutableIntStateOf(-1)
    }

    // The faces show only until a rating is picked. After that, `SurveyComponent` swaps the prompt
    // as described there.
    SurveyComponent(
        info = info,
        questionIndex = 2,
        rateState = rateState2,
        showRatings = rateState2.intValue == -1
    )

    // This page needs at least three questions, with element 2 castable to `Question`. Otherwise
    // the list access or the cast throws.
    val question = (info.survey.questions[2] as Question)
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.height(28.dp))
        // A low rating asks for a written answer
        if (
            rateState2.intValue != -1 &&
            rateState2.intValue < 2
        ) {
            if (rateState2.intValue == -1) {
                Spacer(Modifier.height(24.dp))
            }
            // The current comment text is collected here and passed to the submit button, so it
            // sends the value of the latest recomposition.
            val answerPlaceholder = info.comment.collectAsStateWithLifecycle().value as String
            TextField(
                value = answerPlaceholder,
                onValueChange = { text -> setAnswerText(info, text) },
                placeholder = {
                    Text(
                        text = question.placeholder ?: "",
                        color = ThemeColors.getNeutralSecondary(MaterialTheme.colors),
                        style = AppTypography.bodyLarge(MaterialTheme.typography),
                    )
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(24.dp))
                    .background(ThemeColors.getAlternativeBG(MaterialTheme.colors))
                    .defaultMinSize(minHeight = 134.dp),
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.Transparent,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent,
                ),
            )
            Spacer(Modifier.height(24.dp))
            // Submitting sends only the comment text, while the rating for question 2 was already
            // sent on tap.
            AccentPrimaryButton(
                text = stringResource(PopupStrings.submitAnswer),
                onClick = { sendTextAnswer(info, answerPlaceholder) },
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

/**
 * Shows one question's prompt and, when `showRatings` is set, its row of faces. The faces write
 * into the `rateState` passed in.
 */
@Composable
fun SurveyComponent(
    info: SurveyPopupInfo,
    questionIndex: Int,
    rateState: MutableIntState,
    showRatings: Boolean = true,
) {
    val question =
        info.survey.questions[questionIndex] as Question
    // Example: with the ratings hidden and a score of 0 or 1, the follow-up `message` is shown.
    // With score 2, or while the ratings are still shown, the `question` text is shown. If the
    // chosen text is null, no prompt is drawn.
    val message = if (
        !showRatings &&
        rateState.intValue < 2
    ) {
        question.message
    } else {
        question.question
    }
    if (message != null) {
        Text(
            text = message,
            modifier = Modifier.fillMaxWidth(),
            style = AppTypography.subtitleMedium(MaterialTheme.typography),
            color = ThemeColors.getNeutralPrimary(MaterialTheme.colors),
            textAlign = TextAlign.Center
        )
    }
    if (showRatings) {
        Spacer(modifier = Modifier.height(16.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.Top,
        ) {
            // Gives the faces scores 0, 1 and 2 from left to right.
            repeat(3) { i ->
                Emotion(
                    questionIndex = questionIndex,
                    emotion = i,
                    info = info,
                    rateState = rateState
                )
            }
        }
    }
}

/**
 * Entry point of the popup.
 */
@Composable
fun SurveyPopupSection(info: SurveyPopupInfo) {
    val visible = info.visible.collectAsStateWithLifecycle().value
    // The first value comes from `visible` at first composition, and `skipHalfExpanded` makes the
    // sheet move only between hidden and fully expanded.
    val modalSheetState = rememberModalBottomSheetState(
        initialValue = if (visible) {
            ModalBottomSheetValue.Expanded
        } else {
            ModalBottomSheetValue.Hidden
        },
        skipHalfExpanded = true,
    )
    // Later changes of the visible flow show or hide the sheet.
    LaunchedEffect(visible) {
        if (visible) modalSheetState.show() else modalSheetState.hide()
    }
    // Both calls run only while the sheet is visible, so the orientation request is not made while
    // the sheet is hidden.
    if (modalSheetState.isVisible) {
        BackHandler(
            enabled = false,
            onBack = info.onDismiss
        )
        SetPortraitOrientation()
    }
    val keyboardController = LocalSoftwareKeyboardController.current
    RoundedBottomSheetLayout(
        sheetState = modalSheetState,
        onDismiss = info.onDismiss,
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val currentPage = info.curPage.collectAsStateWithLifecycle().value
            // Page 2 is the thank-you page, which has no close button
            if (currentPage != 2) {
                // Dismissal is reported first, then the soft keyboard, which the page 1 text box
                // may have opened, is hidden.
                CloseButton.close(
                    modifier = Modifier.align(Alignment.End),
                    color = ThemeColors.getNeutralSecondary(MaterialTheme.colors),
                    onClick = {
                        info.onDismiss.invoke()
                        keyboardController?.hide()
                    },
                )
            }
            // This check guards the index 0 access in `FirstPage`, but it does not ensure the
            // three questions `SecondPage` needs.
            if (info.survey.questions.isNotEmpty()) {
                Spacer(Modifier.height(8.dp))
                // Page values other than 0, 1 and 2 match no branch and leave the sheet with only
                // the close button.
                when (currentPage) {
                    0 ->
                        FirstPage(info)

                    1 ->
                        SecondPage(info)

                    2 ->
                        ThankYouSection()
                }
            }
        }
    }
}
