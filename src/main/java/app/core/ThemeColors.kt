/*
 * Defines the app palette as private light and dark color constants, builds Material light and
 * dark Colors from them, and adds extra tokens as extension properties on Colors. Each themed
 * token branches on the receiver's isLight, which Material's lightColors and darkColors factories
 * set, so a token follows whichever palette object it is read from. The get-prefixed values, the
 * ThemeColors object and the capitalized and role-named aliases further down all resolve to these
 * same constants, so changing one constant changes every alias. JvmName annotations keep aliases
 * whose compiled getters would share a name from clashing.
 */
package app.core

import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import org.fenromex.pdd.R

/**
 * Only the dark theme has its own card-form color; in the light theme, mainBGLight serves as both
 * the screen and the card background.
 */
private val mainBGLight = Color(0xFFFCFCFC)
private val mainBGDark = Color(0xFF1B1621)
private val mainBGCardFormDark = Color(0xFF2D2733)

private val alternativeBGLight = Color(0xFFF2F0F5)
private val alternativeBGDark = Color(0xFF483E52)
private val alternativeBG2Light = Color(0xFFE9E7EB)
private val alternativeBG2Dark = Color(0xFF3B3442)


/**
 * The brand pair fills primary and primaryVariant of each palette and also backs the
 * brandColorPrimary and brandColorSecondary tokens.
 */
private val brandColorPrimaryLight = Color(0xFF401971)
private val brandColorPrimaryDark = Color(0xFFBEA2E1)

private val brandColorSecondaryLight = Color(0xFF6B2ABC)
private val brandColorSecondaryDark = Color(0xFF9A75C8)

/**
 * The accent fills both secondary and secondaryVariant of its palette.
 */
private val accentPrimaryLight = Color(0xFFFA5732)
private val accentPrimaryDark = Color(0xFFFF6F4F)

private val neutralPrimaryLight = Color(0xFF150826)
private val neutralPrimaryDark = Color(0xFFF2F2F2)

private val neutralSecondaryLight = Color(0xFF7C7585)
private val neutralSecondaryDark = Color(0xFFAFA7B9)

private val neutralContrastSecondaryLight = Color(0xFFCFBBE2)
private val neutralContrastSecondaryDark = Color(0xFFE1D7EB)

/**
 * Used as onPrimary, onSecondary and onError in both palettes, not only the light one, and
 * exported through several fixed aliases.
 */
private val surfaceLight = Color(0xFFFFFCFC)

private val errorLight = Color(0xFFFF2346)
private val errorDark = Color(0xFFFF89A1)
private val errorMutedLight = Color(0xFFFFE0E5)
private val errorMutedDark = Color(0xFF713D47)

/**
 * Each status color has a base and a muted variant; error's base sits in the palette's error slot,
 * while warning and success exist only as extension tokens.
 */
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
 * Overlay and border colors have no themed token, so callers pick the light or dark value
 * themselves through the fixed getters below.
 */
private val overlayLight = Color(0x80371661)
private val overlayDark = Color(0x90150826)

private val borderLight = Color(0x47371661)
private val borderDark = Color(0x39371561)

/**
 * Read only through Colors.shadowColor, which picks one of these two by isLight.
 */
private val shadowLight = Color(0xA0371661)
private val shadowDark = Color(0xA0FFFFFF)


/**
 * Surface is set equal to background, so Material components drawn on surface match the screen
 * background.
 */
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
 * Mirrors the light palette slot by slot, but the on-colors for primary, secondary and error stay
 * surfaceLight, so content on filled components keeps the same color in both themes.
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
 * isLight comes from the receiver, so MaterialTheme.colors.neutralPrimary follows the active
 * theme, while getLightColors.neutralPrimary always yields neutralPrimaryLight.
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
 * In the light theme this equals mainBG; only in the dark theme does it differ.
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
 * The dark theme has no grey-point constant of its own and reuses neutralSecondaryDark, so editing
 * that constant changes this token too.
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

/**
 * These getters make no theme check; whoever passes one of them to MaterialTheme decides which
 * palette applies.
 */
val getLightColors: Colors
    get() = lightColors

val getDarkColors: Colors
    get() = darkColors

/**
 * Ignores isLight, so both themes get the same gradient. Brush.linearGradient without start and
 * end offsets runs from the top-left to the bottom-right of the area it fills.
 */
val Colors.OrangePurpleGradient: Brush @Composable get() = Brush.linearGradient(
    colors = listOf(
        Color(0xFFFF9C54),
        Color(0xFFFF2573),
    ),
)

/**
 * The light branch starts from the primary brand constant, while the dark branch uses two literal
 * stops; a new Brush is built on each read.
 */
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

/**
 * Both branches use literal stops rather than the brand constants, so editing
 * brandColorPrimaryLight leaves this gradient unchanged.
 */
val Colors.brandColorGradient: Brush @Composable get() =
    Brush.linearGradient(
        colors = if (isLight) {
            listOf(
                Color(0xFF411A72),
                Color(0xFF6D2BC0),
            )
        } else {
            listOf(
                Color(0xFF150826),
                Color(0xFF91899C),
            )
        },
    )

/**
 * Uses the same stops as the light branch of brandColorGradient in both themes, so it never
 * changes with the theme.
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

/**
 * Call-style access to the colors above, as ThemeColors.getX(colors). Each Colors function picks the
 * light or dark value from the Colors passed in; the fixed values ignore the theme.
 */
object ThemeColors {
    /**
     * Each function reads the matching extension property on the Colors it is given, so the result
     * depends only on that argument's isLight.
     */
    @Composable fun getNeutralPrimary(colors: Colors): Color = colors.neutralPrimary
    @Composable fun getNeutralSecondary(colors: Colors): Color = colors.neutralSecondary
    @Composable fun getMainBG(colors: Colors): Color = colors.mainBG
    @Composable fun getMainBGCardForm(colors: Colors): Color = colors.mainBGCardForm
    @Composable fun getAlternativeBG(colors: Colors): Color = colors.alternativeBG
    @Composable fun getAlternativeBG2(colors: Colors): Color = colors.alternativeBG2
    @Composable fun getBrandColorPrimary(colors: Colors): Color = colors.brandColorPrimary
    @Composable fun getBrandColorSecondary(colors: Colors): Color = colors.brandColorSecondary
    @Composable fun getAccentPrimary(colors: Colors): Color = colors.accentPrimary
    @Composable fun getGreyPointColor(colors: Colors): Color = colors.greyPointColor
    @Composable fun getSuccess(colors: Colors): Color = colors.success
    @Composable fun getSuccessMuted(colors: Colors): Color = colors.successMuted
    @Composable fun getWarning(colors: Colors): Color = colors.warning
    @Composable fun getWarningMuted(colors: Colors): Color = colors.warningMuted
    @Composable fun getErrorMuted(colors: Colors): Color = colors.errorMuted
    @Composable fun getShadowColor(colors: Colors): Color = colors.shadowColor
    @Composable fun getPurpleBackgroundGradient(colors: Colors): Brush = colors.purpleBackgroundGradient

    /** Secondary icons (close buttons and the like) take the neutral secondary color. */
    @Composable fun getIconSecondary(colors: Colors): Color = colors.neutralSecondary

    /**
     * Second spellings that return the same values as getNeutralPrimary, getBrandColorPrimary and
     * getAlternativeBG.
     */
    @Composable fun neutralPrimary(colors: Colors): Color = colors.neutralPrimary
    @Composable fun brandColorPrimary(colors: Colors): Color = colors.brandColorPrimary
    @Composable fun alternativeBG(colors: Colors): Color = colors.alternativeBG

    /** Same tokens read from the current MaterialTheme. */
    val neutralPrimary: Color @Composable get() = MaterialTheme.colors.neutralPrimary
    val mainBG: Color @Composable get() = MaterialTheme.colors.mainBG
    val alternativeBG: Color @Composable get() = MaterialTheme.colors.alternativeBG
    val accentPrimary: Color @Composable get() = MaterialTheme.colors.accentPrimary

    /**
     * Fully qualified because this member has the same name as the private top-level constant and
     * would otherwise refer to itself; the other qualified values below follow the same rule.
     */
    val surfaceLight: Color = app.core.surfaceLight
    /**
     * Cards on the dark theme sit on the dark card-form color, so text in neutralPrimary stays
     * readable on them.
     */
    val shadowColorDark: Color = mainBGCardFormDark
    val overlayDark: Color = app.core.overlayDark
    val neutralSecondaryLight: Color = app.core.neutralSecondaryLight
    val neutralSecondaryDark: Color = app.core.neutralSecondaryDark
    val neutralContrastSecondaryLight: Color = app.core.neutralContrastSecondaryLight
    /**
     * The very palette objects returned by getLightColors and getDarkColors, so isLight checks on
     * them give the same results.
     */
    val lightColors: Colors = app.core.lightColors
    val darkColors: Colors = app.core.darkColors

    /**
     * The surfaceLight property above already compiles to a JVM getter named getSurfaceLight, so
     * this function needs a different JVM name; the same holds for getShadowColorDark.
     */
    @JvmName("surfaceLightColor") fun getSurfaceLight(): Color = surfaceLight
    @JvmName("shadowColorDarkColor") fun getShadowColorDark(): Color = shadowColorDark
    /**
     * No member of the object shares these names, so they read the top-level light overlay and
     * border constants directly.
     */
    fun getOverlayLight(): Color = overlayLight
    fun getBorderLight(): Color = borderLight

    /** Color resources for views built outside Compose (hint and text of an EditText). */
    val hint: Int = R.color.secondaryTextColor
    /**
     * Resource ids, not colors; they must be resolved through Android resources before use.
     */
    val text: Int = R.color.mainTextColor
}

/** The same colors as functions on Colors, for callers that write colors.getMainBG(). */
@JvmName("mainBGOf") @Composable fun Colors.getMainBG(): Color = mainBG
/**
 * The extension property neutralPrimary compiles to a static getter with this same name and
 * parameter, so each of these functions is given a distinct JVM name ending in Of.
 */
@JvmName("neutralPrimaryOf") @Composable fun Colors.getNeutralPrimary(): Color = neutralPrimary
@JvmName("neutralSecondaryOf") @Composable fun Colors.getNeutralSecondary(): Color = neutralSecondary
@JvmName("alternativeBGOf") @Composable fun Colors.getAlternativeBG(): Color = alternativeBG
@JvmName("alternativeBG2Of") @Composable fun Colors.getAlternativeBG2(): Color = alternativeBG2
@JvmName("brandColorPrimaryOf") @Composable fun Colors.getBrandColorPrimary(): Color = brandColorPrimary
@JvmName("brandColorSecondaryOf") @Composable fun Colors.getBrandColorSecondary(): Color = brandColorSecondary

/** The same colors called with the Colors as argument: getMainBG(MaterialTheme.colors). */
@JvmName("mainBGFor") @Composable fun getMainBG(colors: Colors): Color = colors.mainBG
/**
 * These take the same Colors parameter on the JVM as the extension forms above, so they get a
 * third set of JVM names ending in For.
 */
@JvmName("neutralPrimaryFor") @Composable fun getNeutralPrimary(colors: Colors): Color = colors.neutralPrimary
@JvmName("neutralSecondaryFor") @Composable fun getNeutralSecondary(colors: Colors): Color = colors.neutralSecondary
@JvmName("alternativeBGFor") @Composable fun getAlternativeBG(colors: Colors): Color = colors.alternativeBG
fun getSurfaceLight(): Color = surfaceLight

/**
 * Capitalized spellings of the same theme colors (MaterialTheme.colors.MainBG); BrandColor is the
 * primary brand color.
 */
val Colors.MainBG: Color @Composable @JvmName("mainBGCapital") get() = mainBG
/**
 * Each capitalized getter would compile to the same name as its lowercase twin's getter, since
 * MainBG and mainBG both give getMainBG, hence the Capital JvmNames.
 */
val Colors.AlternativeBG: Color @Composable @JvmName("alternativeBGCapital") get() = alternativeBG
val Colors.AlternativeBG2: Color @Composable @JvmName("alternativeBG2Capital") get() = alternativeBG2
val Colors.NeutralPrimary: Color @Composable @JvmName("neutralPrimaryCapital") get() = neutralPrimary
val Colors.NeutralSecondary: Color @Composable @JvmName("neutralSecondaryCapital") get() = neutralSecondary
val Colors.NeutralContrastSecondary: Color @Composable @JvmName("neutralContrastSecondaryCapital") get() = neutralContrastSecondary
val Colors.AccentPrimary: Color @Composable @JvmName("accentPrimaryCapital") get() = accentPrimary
val Colors.BrandColorPrimary: Color @Composable @JvmName("brandColorPrimaryCapital") get() = brandColorPrimary
val Colors.BrandColor: Color @Composable @JvmName("brandColorCapital") get() = brandColorPrimary
val Colors.BrandColorSecondary: Color @Composable @JvmName("brandColorSecondaryCapital") get() = brandColorSecondary
val Colors.GreyPointColor: Color @Composable @JvmName("greyPointColorCapital") get() = greyPointColor
val Colors.Success: Color @Composable @JvmName("successCapital") get() = success
val Colors.SuccessMuted: Color @Composable @JvmName("successMutedCapital") get() = successMuted
val Colors.Warning: Color @Composable @JvmName("warningCapital") get() = warning
val Colors.WarningMuted: Color @Composable @JvmName("warningMutedCapital") get() = warningMuted
val Colors.ErrorMuted: Color @Composable @JvmName("errorMutedCapital") get() = errorMuted
val Colors.BrandColorGradientStable: Brush @Composable @JvmName("brandColorGradientStableCapital") get() = brandColorGradientStable

/** Fixed colors that do not follow the theme. The tertiary background is the second alternative one. */
val TertiaryBackgroundLight: Color get() = alternativeBG2Light
/**
 * BorderLight and BorderDark return the same constants as getBorderLight and getBorderDark.
 */
val BorderLight: Color get() = borderLight
val BorderDark: Color get() = borderDark
/**
 * ShadowColorDark and shadowColorDark both compile to a getter named getShadowColorDark, so one is
 * renamed. Both return the dark card-form color, the same value as DarkCardBackground.
 */
val ShadowColorDark: Color @JvmName("shadowColorDarkCapital") get() = mainBGCardFormDark
val shadowColorDark: Color get() = mainBGCardFormDark
val AlternativeBGLight: Color get() = alternativeBGLight
val NeutralPrimaryLight: Color get() = neutralPrimaryLight

/**
 * Role names used by some screens for the same colors: backgrounds of screens, dialogs and cards,
 * and the content (icon and label) on a filled button.
 */
val Colors.mainBackground: Color @Composable get() = mainBG
/**
 * These go through the themed tokens, so they follow the receiver's isLight; dialogBackground is
 * the plain main background, not the card color.
 */
val Colors.alternativeBackground: Color @Composable get() = alternativeBG
val Colors.dialogBackground: Color @Composable get() = mainBG
val Colors.cardBackground: Color @Composable get() = mainBGCardForm
/**
 * onPrimary is surfaceLight in both palettes built here, so this gives one color in light and dark
 * as long as those palettes are in use.
 */
val Colors.buttonContent: Color @Composable get() = onPrimary
/**
 * Not themed: this is always the dark card-form color, even under the light palette.
 */
val DarkCardBackground: Color get() = mainBGCardFormDark
