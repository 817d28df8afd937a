/*
 * Defines a closed set of color tokens that UI code passes around instead of concrete colors,
 * turning each into a Compose Color only during composition. Most tokens read a property of
 * MaterialTheme.colors, so the active theme picks their value. NeutralContrast, CardShadow and
 * UpperShadow map to names outside MaterialTheme.colors. Custom wraps a raw packed color number.
 */
package app.core

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

sealed interface UiColor {
    // Resolves this token to a concrete color of the current theme.
    @Composable
    fun toColor(): Color {
        // The when has no else branch and covers the sealed interface, so adding a token without a
        // branch here fails to compile.
        return when (this) {
            GreyPointColor -> MaterialTheme.colors.GreyPointColor
            MainBG -> MaterialTheme.colors.MainBG
            AlternativeBG -> MaterialTheme.colors.AlternativeBG
            AlternativeBG2 -> MaterialTheme.colors.AlternativeBG2
            NeutralPrimary -> MaterialTheme.colors.NeutralPrimary
            NeutralSecondary -> MaterialTheme.colors.NeutralSecondary
            NeutralContrast -> TertiaryBackgroundLight
            AccentPrimary -> MaterialTheme.colors.AccentPrimary
            BrandColorPrimary -> MaterialTheme.colors.BrandColorPrimary
            BrandColorSecondary -> MaterialTheme.colors.BrandColorSecondary
            NeutralContrastSecondary -> MaterialTheme.colors.NeutralContrastSecondary
            Success -> MaterialTheme.colors.Success
            SuccessMuted -> MaterialTheme.colors.SuccessMuted
            Warning -> MaterialTheme.colors.Warning
            WarningMuted -> MaterialTheme.colors.WarningMuted
            // Error uses the built-in Material error slot rather than a custom property like
            // ErrorMuted.
            Error -> MaterialTheme.colors.error
            ErrorMuted -> MaterialTheme.colors.ErrorMuted
            CardShadow -> BorderLight
            UpperShadow -> BorderDark
            is Custom -> Color(this.color)
            // Compose reads Color.Unspecified as no color set.
            Unspecified -> Color.Unspecified
        }
    }

    data object MainBG : UiColor

    data object AlternativeBG : UiColor

    data object AlternativeBG2 : UiColor

    data object NeutralPrimary : UiColor

    data object NeutralSecondary : UiColor

    data object NeutralContrast : UiColor

    data object AccentPrimary : UiColor

    data object BrandColorPrimary : UiColor

    data object BrandColorSecondary : UiColor

    data object NeutralContrastSecondary : UiColor

    data object Success : UiColor

    data object SuccessMuted : UiColor

    data object Warning : UiColor

    data object WarningMuted : UiColor

    data object Error : UiColor

    data object ErrorMuted : UiColor

    data object CardShadow : UiColor

    data object UpperShadow : UiColor

    /**
     * As a data class, two Custom tokens holding the same Long are equal and hash alike.
     */
    data class Custom(val color: Long) : UiColor

    data object Unspecified : UiColor

    data object GreyPointColor : UiColor
}
