package app.core

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Each weight maps to its own file, so a requested weight resolves to that exact face.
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
 * Sets only the default family; the named styles below set no fontFamily of their own.
 */
public val typography: Typography = Typography(defaultFontFamily = fontFamily)

/**
 * Getters build a new TextStyle on every access. FontWeight(600) is the same weight as SemiBold.
 * Line height is 1.2 × size, so 24 × 1.2 = 28.8.
 */
public val Typography.semiBold24: TextStyle
    get() = TextStyle(fontSize = 24.sp, fontWeight = FontWeight(600), lineHeight = 28.8.sp)

public val Typography.semiBold20: TextStyle
    get() = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.SemiBold, lineHeight = 24.sp)

/**
 * Line height is 1.15 × size: 16 × 1.15 = 18.4. regular10 uses the same ratio: 10 × 1.15 = 11.5.
 */
public val Typography.semiBold16: TextStyle
    get() = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold, lineHeight = 18.4.sp)

public val Typography.medium12: TextStyle
    get() = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Medium, lineHeight = 14.4.sp)

public val Typography.medium14: TextStyle
    get() = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium, lineHeight = 17.5.sp)

/**
 * Line height is 1.3 × size: 16 × 1.3 = 20.8.
 */
public val Typography.medium16: TextStyle
    get() = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium, lineHeight = 20.8.sp)

/**
 * W500 is the same weight as Medium. The fixed 20sp line height is looser than medium14's 17.5.
 */
public val Typography.medium14Relaxed: TextStyle
    get() = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.W500, lineHeight = 20.sp)

public val Typography.regular10: TextStyle
    get() = TextStyle(fontSize = 10.sp, fontWeight = FontWeight.Normal, lineHeight = 11.5.sp)

public val Typography.regular12: TextStyle
    get() = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Normal, lineHeight = 15.sp)

public val Typography.regular14: TextStyle
    get() = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal, lineHeight = 17.5.sp)

/**
 * Line height is 1.4 × size: 16 × 1.4 = 22.4.
 */
public val Typography.regular16: TextStyle
    get() = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Normal, lineHeight = 22.4.sp)
