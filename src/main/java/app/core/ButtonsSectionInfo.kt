package app.core

/**
 * The ButtonsSectionInfo class represents information about buttons section.
 *
 * @property buttons The list of button rows that make up the section.
 */
data class ButtonsSectionInfo(
    val buttons: List<ButtonItem>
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
            buttons = listOf(
                // Row 1: two alternative-style buttons
                DoubleButtonItem(
                    iconButton = ButtonSpec(
                        iconRes = IconRes.retry,
                        style = ButtonStyle.Alternative,
                        text = TextResource.LiteralText("Repeat test"),
                        onClick = {},
                    ),
                    button = ButtonSpec(
                        iconRes = null,
                        style = ButtonStyle.Alternative,
                        text = TextResource.LiteralText("Review answers"),
                        onClick = {},
                    )
                ),
                // Row 2: single accent button
                SingleButtonItem(
                    button = ButtonSpec(
                        iconRes = null,
                        style = ButtonStyle.Accent,
                        text = TextResource.LiteralText("Try Hazard Perception"),
                        onClick = {}
                    )
                ),
                // Row 3: single alternative-style button
                SingleButtonItem(
                    button = ButtonSpec(
                        iconRes = null,
                        style = ButtonStyle.Alternative,
                        text = TextResource.LiteralText("Skip"),
                        onClick = {}
                    )
                ),
            )
        )
    }
}
