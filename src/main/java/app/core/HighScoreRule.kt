/*
 * Visibility rule that accepts a size only when its width and height both exceed 100.
 */
package app.core

class HighScoreRule(source: ScoreSource) : VisibilityRule {

	override fun isEnabled(): Boolean {
		return FeatureAvailability.isEnabled(null)
	}

	override fun isEligible(size: Size2): Boolean {
		// A non-fixed side counts as Int.MAX_VALUE and so passes, while exactly 100 fails.
		val width = (size.width as? Dimension.Fixed)?.value ?: Int.MAX_VALUE
		if (width > 100) {
			val height = (size.height as? Dimension.Fixed)?.value ?: Int.MAX_VALUE
			if (height > 100) return true
		}
		return false
	}

	companion object HighScoreRuleCompanion
}
