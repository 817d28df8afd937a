/*
 * Bundles the flows that a progress section reads: its visibility, its progress and pace
 * fractions, and its start, end and description texts. DEFAULT wraps fixed sample values in flows
 * that nothing here updates.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

data class ProgressSectionInfo(
	val visible: StateFlow<Boolean>,
	val progress: StateFlow<Float>,
	val pace: StateFlow<Float>,
	val startDateText: StateFlow<TextResource>,
	val endDateText: StateFlow<TextResource>,
	val descriptionText: StateFlow<TextResource>,
) {
	companion object {
		val DEFAULT: ProgressSectionInfo = ProgressSectionInfo(
			visible = MutableStateFlow(true),
			progress = MutableStateFlow(0.5f),
			pace = MutableStateFlow(0.2f),
			startDateText = MutableStateFlow(TextResource.LiteralText("21 April")),
			endDateText = MutableStateFlow(TextResource.LiteralText("Exam: 21 of May")),
			descriptionText = MutableStateFlow(TextResource.LiteralText("You\u2019ve learned |123 questions| and following ahead of plan.")),
		)
	}
}
