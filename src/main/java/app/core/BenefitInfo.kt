/*
 * Pairs a benefit's display text with the drawable resource ID of its icon.
 */
package app.core

import androidx.annotation.DrawableRes

data class BenefitInfo(val text: String, @DrawableRes val iconRes: Int)
