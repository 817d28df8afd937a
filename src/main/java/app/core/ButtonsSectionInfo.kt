package app.core

/**
 * The ButtonsSectionInfo class represents information about buttons section.
 *
 * @property buttonsRows The list of button rows that make up the section.
 */
data class ButtonsSectionInfo(
    val buttonsRows: List<ButtonItem>
) {
    /**
     * DEFAULT gives three rows: one DoubleButtonItem, then two SingleButtonItem, all as
     * ButtonItem. Only the first button has an icon. Every onClick is an empty lambda, so tapping
     * any DEFAULT button does nothing; a caller that needs actions must build its own instance.
     */
    companion object {
        /**
         * Default instance with example rows.
         */
        val DEFAULT = ButtonsSectionInfo(
            buttonsRows = listOf(
                // Row 1: two alternative-style buttons
                DoubleButtonItem(
                    first = ButtonSpec(
                        icon = ButtonIcon.Repeat,
                        style = ButtonStyle.Alternative,
                        text = "Repeat test".toLiteralText(),
                        onClick = {},
                    ),
                    second = ButtonSpec(
                        icon = null,
                        style = ButtonStyle.Alternative,
                        text = "Review answers".toLiteralText(),
                        onClick = {},
                    )
                ),
                // Row 2: single accent button
                SingleButtonItem(
                    spec = ButtonSpec(
                        icon = null,
                        style = ButtonStyle.Accent,
                        text = "Try Hazard Perception".toLiteralText(),
                        onClick = {}
                    )
                ),
                // Row 3: single alternative-style button
                SingleButtonItem(
                    spec = ButtonSpec(
                        icon = null,
                        style = ButtonStyle.Alternative,
                        text = "Skip".toLiteralText(),
                        onClick = {}
                    )
                ),
            )
        )
    }
}
