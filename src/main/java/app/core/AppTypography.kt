/*
 * Defines the app's font family and Material typography, plus fixed text styles read as extension
 * properties on Typography. Each sized style is named by weight and font size. The role, screen
 * and AppTypography accessors all resolve back to those sized getters, so editing one sized getter
 * changes every name that points to it. The getters build a new TextStyle on every read and never
 * read the receiver's fields.
 */
package app.core

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Gives every FontWeight step from Thin (100) to Black (900) its own font, so each standard weight
 * requested from this family matches a font of that exact weight.
 */
public val fontFamily: FontFamily = FontFamily(
    Font(FontResources.NOTO_SANS_SC_THIN, weight = FontWeight.Thin),
    Font(FontResources.NOTO_SANS_SC_EXT_LIGHT, weight = FontWeight.ExtraLight),
    Font(FontResources.NOTO_SANS_SC_LIGHT, weight = FontWeight.Light),
    Font(FontResources.NOTO_SANS_SC_REGULAR, weight = FontWeight.Normal),
    Font(FontResources.NOTO_SANS_SC_MEDIUM, weight = FontWeight.Medium),
    Font(FontResources.NOTO_SANS_SC_SEMIBOLD, weight = FontWeight.SemiBold),
    Font(FontResources.NOTO_SANS_SC_BOLD, weight = FontWeight.Bold),
    Font(FontResources.NOTO_SANS_SC_EXTRA_BOLD, weight = FontWeight.ExtraBold),
    Font(FontResources.NOTO_SANS_SC_BLACK, weight = FontWeight.Black)
)

/**
 * Material applies defaultFontFamily to this Typography's built-in styles; the extension styles
 * below set no fontFamily, so theirs comes from whatever style they are merged with.
 */
public val typography: Typography = Typography(defaultFontFamily = fontFamily)

/**
 * Line height is font size times a ratio: here 24 × 1.2 = 28.8. FontWeight(600) is the same weight
 * as the FontWeight.SemiBold of the other semi-bold styles.
 */
public val Typography.semiBold24: TextStyle
    get() = TextStyle(fontSize = 24.sp, fontWeight = FontWeight(600), lineHeight = 28.8.sp)

public val Typography.semiBold20: TextStyle
    get() = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.SemiBold, lineHeight = 24.sp)

/**
 * 16 × 1.15 = 18.4, a tighter ratio than the 1.2 of the two larger semi-bold sizes.
 */
public val Typography.semiBold16: TextStyle
    get() = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold, lineHeight = 18.4.sp)

public val Typography.medium12: TextStyle
    get() = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Medium, lineHeight = 14.4.sp)

public val Typography.medium14: TextStyle
    get() = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium, lineHeight = 17.5.sp)

public val Typography.medium16: TextStyle
    get() = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium, lineHeight = 20.8.sp)

/**
 * FontWeight.W500 equals Medium, so this differs from medium14 only in its 20sp line height, about
 * 1.43 times the size against 1.25 there.
 */
public val Typography.medium14Relaxed: TextStyle
    get() = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.W500, lineHeight = 20.sp)

public val Typography.regular10: TextStyle
    get() = TextStyle(fontSize = 10.sp, fontWeight = FontWeight.Normal, lineHeight = 11.5.sp)

public val Typography.regular12: TextStyle
    get() = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Normal, lineHeight = 15.sp)

public val Typography.regular14: TextStyle
    get() = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal, lineHeight = 17.5.sp)

public val Typography.regular16: TextStyle
    get() = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Normal, lineHeight = 22.4.sp)

/**
 * Role names for the sized styles above: headline/title are semi-bold, subtitle and label are
 * medium, body is regular.
 */
public val Typography.headlineSmall: TextStyle get() = semiBold24
public val Typography.titleLarge: TextStyle get() = semiBold20
public val Typography.titleMedium: TextStyle get() = semiBold16
/**
 * titleSmall takes a medium weight, not semi-bold like the other titles.
 */
public val Typography.titleSmall: TextStyle get() = medium14
public val Typography.subtitleMedium: TextStyle get() = medium16
public val Typography.bodyLarge: TextStyle get() = regular16
public val Typography.bodyMedium: TextStyle get() = regular14
public val Typography.bodySmall: TextStyle get() = regular12
public val Typography.labelLarge: TextStyle get() = medium14Relaxed
public val Typography.labelMedium: TextStyle get() = medium12
public val Typography.labelSmall: TextStyle get() = regular10

/** The same role styles called as functions: MaterialTheme.typography.bodyLarge(). */
public fun Typography.headlineSmall(): TextStyle = headlineSmall
public fun Typography.titleLarge(): TextStyle = titleLarge
public fun Typography.subtitleMedium(): TextStyle = subtitleMedium
public fun Typography.bodyLarge(): TextStyle = bodyLarge
public fun Typography.bodySmall(): TextStyle = bodySmall

/** Screen-specific styles: the discount dialog's title and timer, and the app bar title. */
public val Typography.dialogTitle: TextStyle get() = semiBold24
/**
 * timerText and titleMedium both resolve to semiBold16, and dialogTitle to the same style as
 * headlineSmall.
 */
public val Typography.timerText: TextStyle get() = semiBold16
public fun Typography.appBarTitle(): TextStyle = semiBold20

/**
 * Call-style access to the role styles, as AppTypography.bodyLarge(MaterialTheme.typography); the
 * properties read them from the app's [typography].
 */
public object AppTypography {
    /**
     * Written with the package name because the object's own fontFamily and typography members
     * would otherwise shadow the top-level values and refer back to themselves.
     */
    val fontFamily: FontFamily get() = app.core.fontFamily
    val typography: Typography get() = app.core.typography

    /**
     * The parameter shadows the object's typography member; as the extension getters ignore their
     * receiver, every argument gives the same style.
     */
    fun headlineSmall(typography: Typography): TextStyle = typography.headlineSmall
    fun titleLarge(typography: Typography): TextStyle = typography.titleLarge
    fun titleMedium(typography: Typography): TextStyle = typography.titleMedium
    fun getTitleMedium(typography: Typography): TextStyle = typography.titleMedium
    fun subtitleMedium(typography: Typography): TextStyle = typography.subtitleMedium
    fun bodyLarge(typography: Typography): TextStyle = typography.bodyLarge
    fun bodyMedium(typography: Typography): TextStyle = typography.bodyMedium
    fun bodySmall(typography: Typography): TextStyle = typography.bodySmall
    fun labelLarge(typography: Typography): TextStyle = typography.labelLarge
    fun labelMedium(typography: Typography): TextStyle = typography.labelMedium

    /**
     * These read through the object's typography getter, that is, the top-level
     * app.core.typography.
     */
    val headlineSmall: TextStyle get() = typography.headlineSmall
    val titleLarge: TextStyle get() = typography.titleLarge
    val subtitleMedium: TextStyle get() = typography.subtitleMedium
    val bodyLarge: TextStyle get() = typography.bodyLarge
    val bodyMedium: TextStyle get() = typography.bodyMedium
    val labelLarge: TextStyle get() = typography.labelLarge
}
