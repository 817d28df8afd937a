package app.core

import androidx.compose.material.Colors
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

private val mainBGLight = Color(0xFFFCFCFC)
private val mainBGDark = Color(0xFF1B1621)
private val mainBGCardFormDark = Color(0xFF2D2733)

private val alternativeBGLight = Color(0xFFF2F0F5)
private val alternativeBGDark = Color(0xFF483E52)
private val alternativeBG2Light = Color(0xFFE9E7EB)
private val alternativeBG2Dark = Color(0xFF3B3442)


private val brandColorPrimaryLight = Color(0xFF401971)
private val brandColorPrimaryDark = Color(0xFFBEA2E1)

private val brandColorSecondaryLight = Color(0xFF6B2ABC)
private val brandColorSecondaryDark = Color(0xFF9A75C8)

private val accentPrimaryLight = Color(0xFFFA5732)
private val accentPrimaryDark = Color(0xFFFF6F4F)

private val neutralPrimaryLight = Color(0xFF150826)
private val neutralPrimaryDark = Color(0xFFF2F2F2)

private val neutralSecondaryLight = Color(0xFF7C7585)
private val neutralSecondaryDark = Color(0xFFAFA7B9)

private val neutralContrastSecondaryLight = Color(0xFFCFBBE2)
private val neutralContrastSecondaryDark = Color(0xFFE1D7EB)

private val surfaceLight = Color(0xFFFFFCFC)

private val errorLight = Color(0xFFFF2346)
private val errorDark = Color(0xFFFF89A1)
private val errorMutedLight = Color(0xFFFFE0E5)
private val errorMutedDark = Color(0xFF713D47)

private val warningLight = Color(0xFFFFED28)
private val warningDark = Color(0xFFEEE793)
private val warningMutedLight = Color(0xFFFFFBD4)
private val warningMutedDark = Color(0xFF5F4C0A)


private val successLight = Color(0xFF00A850)
private val successDark = Color(0xFF83D1A4)
private val successMutedLight = Color(0xFFD4FCE7)
private val successMutedDark = Color(0xFF396C4F)

private val greyPointLight = Color(0xFFDADADA)
/**
 * The top byte is alpha, so 0x80 is about 50% opacity and 0x90 about 56%.
 */
private val overlayLight = Color(0x80371661)
private val overlayDark = Color(0x90150826)

/**
 * The light border is at alpha 0x47, about 28%, and the dark one at 0x39, about 22%.
 */
private val borderLight = Color(0x47371661)
private val borderDark = Color(0x39371561)

/**
 * Both shadows use alpha 0xA0, about 63%. The dark theme shadow is white, not purple.
 */
private val shadowLight = Color(0xA0371661)
private val shadowDark = Color(0xA0FFFFFF)


private val lightColors = lightColors(
    primary = brandColorPrimaryLight,
    primaryVariant = brandColorSecondaryLight,
    secondary = accentPrimaryLight,
    secondaryVariant = accentPrimaryLight,
    background = mainBGLight,
    surface = mainBGLight,
    error = errorLight,
    onPrimary = surfaceLight,
    onSecondary = surfaceLight,
    onBackground = neutralPrimaryLight,
    onSurface = neutralPrimaryLight,
    onError = surfaceLight,
)

/**
 * The dark palette keeps the light surface color for onPrimary, onSecondary and onError.
 */
private val darkColors = darkColors(
    primary = brandColorPrimaryDark,
    primaryVariant = brandColorSecondaryDark,
    secondary = accentPrimaryDark,
    secondaryVariant = accentPrimaryDark,
    background = mainBGDark,
    surface = mainBGDark,
    error = errorDark,
    onPrimary = surfaceLight,
    onSecondary = surfaceLight,
    onBackground = neutralPrimaryDark,
    onSurface = neutralPrimaryDark,
    onError = surfaceLight,
)

/**
 * Each Colors extension chooses its light or dark value from isLight on the current Colors.
 */
val Colors.neutralPrimary: Color
    @Composable
    get() = if (isLight) neutralPrimaryLight else neutralPrimaryDark
val Colors.neutralSecondary: Color
    @Composable
    get() = if (isLight) neutralSecondaryLight else neutralSecondaryDark
val Colors.mainBG: Color
    @Composable
    get() = if (isLight) mainBGLight else mainBGDark
/**
 * In the light theme card forms share the main background; only the dark theme gives them a
 * separate color.
 */
val Colors.mainBGCardForm: Color
    @Composable
    get() = if (isLight) mainBGLight else mainBGCardFormDark
val Colors.neutralContrastSecondary: Color
    @Composable
    get() = if (isLight) neutralContrastSecondaryLight else neutralContrastSecondaryDark
val Colors.alternativeBG: Color
    @Composable
    get() = if (isLight) alternativeBGLight else alternativeBGDark
val Colors.alternativeBG2: Color
    @Composable
    get() = if (isLight) alternativeBG2Light else alternativeBG2Dark
/**
 * Values without a Colors receiver are always the named light or dark variant, whatever theme is
 * active.
 */
val getAlternativeBGLight: Color
    get() = alternativeBGLight

val Colors.brandColorPrimary: Color
    @Composable
    get() = if (isLight) brandColorPrimaryLight else brandColorPrimaryDark
val Colors.brandColorSecondary: Color
    @Composable
    get() = if (isLight) brandColorSecondaryLight else brandColorSecondaryDark
val Colors.accentPrimary: Color
    @Composable
    get() = if (isLight) accentPrimaryLight else accentPrimaryDark
/**
 * The dark theme has no grey point color of its own and reuses the dark neutral secondary color.
 */
val Colors.greyPointColor: Color
    @Composable
    get() = if (isLight) greyPointLight else neutralSecondaryDark

val Colors.success: Color
    @Composable
    get() = if (isLight) successLight else successDark

val Colors.successMuted: Color
    @Composable
    get() = if (isLight) successMutedLight else successMutedDark

val Colors.warning: Color
    @Composable
    get() = if (isLight) warningLight else warningDark

val Colors.warningMuted: Color
    @Composable
    get() = if (isLight) warningMutedLight else warningMutedDark

val Colors.errorMuted: Color
    @Composable
    get() = if (isLight) errorMutedLight else errorMutedDark

val Colors.shadowColor: Color
    @Composable
    get() = if (isLight) shadowLight else shadowDark

val getLightColors: Colors
    get() = lightColors

val getDarkColors: Colors
    get() = darkColors

/**
 * This gradient is the same in light and dark themes.
 */
val Colors.OrangePurpleGradient: Brush @Composable get() = Brush.linearGradient(
    colors = listOf(
        Color(0xFFFF9C54),
        Color(0xFFFF2573),
    ),
)

val Colors.purpleBackgroundGradient: Brush @Composable get() = Brush.linearGradient(
    colors = if (isLight) {
        listOf(
            brandColorPrimaryLight,
            Color(0xFF7A30D7),

            )

    } else {
        listOf(
            Color(0xFF3F2A58),
            Color(0xFF8765B2)
        )
    },
)

val Colors.brandColorGradient: Brush @Composable get() =
    Brush.linearGradient(
        colors = if (isLight) {
            listOf(
                Color(0xFF411A72),
                Color(0xFF6D2BC0),
            )
        } else {
            // The dark brand gradient starts at the light theme's neutral primary color value.
            listOf(
                Color(0xFF150826),
                Color(0xFF91899C),
            )
        },
    )

/**
 * Same colors as the light branch of brandColorGradient, but used in both themes.
 */
val Colors.brandColorGradientStable: Brush @Composable get() =
    Brush.linearGradient(
        colors = listOf(
            Color(0xFF411A72),
            Color(0xFF6D2BC0),
        )
    )

val getOverlayLight: Color
    get() = overlayLight
val getBorderLight: Color
    get() = borderLight
val getOverlayDark: Color
    get() = overlayDark
val getBorderDark: Color
    get() = borderDark
val getSurfaceLight: Color
    get() = surfaceLight
val getMainBGCardFormDark: Color
    get() = mainBGCardFormDark

val getNeutralSecondaryLight: Color
    get() = neutralSecondaryLight
val getNeutralPrimaryLight: Color
    get() = neutralPrimaryLight
val getNeutralContrastSecondaryLight: Color
    get() = neutralContrastSecondaryLight
val getNeutralSecondaryDark: Color
    get() = neutralSecondaryDark
