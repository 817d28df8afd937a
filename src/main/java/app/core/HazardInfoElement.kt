/*
 * Pairs an image resource id with styled text meant to be shown together.
 */
package app.core

import androidx.compose.ui.text.AnnotatedString

data class HazardInfoElement(
	val imageRes: Int,
	val text: AnnotatedString
)
