/*
 * Bundles a dialog's title, message and button texts with its dismiss and button callbacks.
 */
package app.core

data class ExamDialogInfo(
	val title: TextResource,
	val message: TextResource,
	val buttonText: TextResource,
	val onDismissRequest: () -> Unit,
	val onButtonClick: () -> Unit,
) {
	
	companion object {
		/**
		 * Placeholder literal texts and no-op callbacks, for previews.
		 */
		val Preview = ExamDialogInfo(
			title = TextResource.LiteralText("Title"),
			message = TextResource.LiteralText("Message"),
			buttonText = TextResource.LiteralText("Button"),
			onDismissRequest = {},
			onButtonClick = {}
		)
	}
}
