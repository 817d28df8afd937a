package app.core

internal fun QuestionSetSource.toDomainModel(
): QuestionSectionInfo {
    // Answers keep their source order. Every field is copied across unchanged.
    return QuestionSectionInfo(
        question = question,
        answers = answers.map { answer ->
            Answer(
                text = answer.text,
                isCorrect = answer.isCorrect,
                isChecked = answer.isChecked,
            )
        },
        hintInfo = HintInfo(
            hintText = hintInfo.hintText,
            linkText = hintInfo.linkText,
            onClick = hintInfo.onClick,
            isVisible = hintInfo.visible,
        ),
        nextQuestionButtonInfo = HintButtonInfo(
            isVisible = hintButtonInfo.visible,
            onClick = hintButtonInfo.onClick
        ),
        changeQuestionButtonInfo = NextQuestionButtonInfo(
            text = nextQuestionButtonInfo.text,
            onClick = nextQuestionButtonInfo.onClick
        ),
    )
}
