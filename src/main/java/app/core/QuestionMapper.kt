/*
 * Converts a question set source into the domain QuestionSectionInfo by copying every field into
 * the matching domain types.
 */
package app.core

internal fun QuestionSetSource.toDomainModel(
): QuestionSectionInfo {
    // Answers keep their order, and the onClick callbacks are passed on as the same references, so
    // clicks still reach the source's handlers.
    return QuestionSectionInfo(
        question = question,
        answers = answers.map { answer ->
            Answer2(
                text = answer.text,
                isCorrect = answer.isCorrect,
                onClick = answer.onClick,
            )
        },
        hintInfo = HintInfo(
            text = hintInfo.text,
            linkText = hintInfo.linkText,
            onClick = hintInfo.onClick,
            visible = hintInfo.visible,
        ),
        hintButtonInfo = HintButtonInfo(
            visible = hintButtonInfo.visible,
            onClick = hintButtonInfo.onClick
        ),
        nextQuestionButtonInfo = NextQuestionButtonInfo(
            visible = nextQuestionButtonInfo.visible,
            onClick = nextQuestionButtonInfo.onClick
        ),
    )
}
