package app.core

import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalElevationOverlay
import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RippleConfiguration
import androidx.compose.material.Shapes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

/**
 * Root theme composition for the app.
 *
 * Behavior:
 * * Chooses light or dark palette based on system theme.
 * * Installs App [MaterialTheme] values.
 * * Optionally applies edge-to-edge and transparent system bars.
 * * Configures shapes and ripple color.
 *
 * @param isDarkTheme explicit theme override for the system bars; defaults to system theme.
 * @param applySystemBars whether to configure system bar styles.
 * @param content UI content rendered under theme.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ExamTheme(
    isDarkTheme: Boolean? = null,
    applySystemBars: Boolean = true,
    content: @Composable () -> Unit,
) {
    // Safe cast: when the context is not a ComponentActivity, such as a wrapped context, system
    // bar styling is skipped.
    val activity = LocalContext.current as? ComponentActivity
    if (applySystemBars && activity != null) {
        // The override only affects system bars. The palette below always follows the system
        // theme.
        val isDarkTheme1 = isDarkTheme ?: isSystemInDarkTheme()
        // Keyed on the resolved flag, so bar styles are reapplied only when it changes. The empty
        // onDispose leaves the styles in place after this leaves composition.
        DisposableEffect(isDarkTheme1) {
            if (isDarkTheme1) {
                activity.enableEdgeToEdge(
                    statusBarStyle = SystemBarStyle.dark(
                        scrim = Color.Transparent.toArgb()
                    ),
                    navigationBarStyle = SystemBarStyle.dark(
                        scrim = Color.Transparent.toArgb()
                    )
                )
            } else {
                // Both scrims are transparent, so the light bars draw no scrim whatever the system
                // mode.
                activity.enableEdgeToEdge(
                    statusBarStyle = SystemBarStyle.light(
                        scrim = Color.Transparent.toArgb(),
                        darkScrim = Color.Transparent.toArgb()
                    ),
                    navigationBarStyle = SystemBarStyle.light(
                        scrim = Color.Transparent.toArgb(),
                        darkScrim = Color.Transparent.toArgb()
                    )
                )
            }
            onDispose { }
        }
    }
    val rippleTheme = RippleConfiguration(ThemeColors.getNeutralSecondary(MaterialTheme.colors))
    val colors = if (isSystemInDarkTheme()) ThemeColors.darkColors else ThemeColors.lightColors

    MaterialTheme(
        colors = colors,
        typography = AppTypography.typography,
        shapes = Shapes(
            small = RoundedCornerShape(16.dp),
            medium = RoundedCornerShape(10.dp),
            large = RoundedCornerShape(10.dp),
        ),
    ) {
        // A null overlay turns off the elevation-based surface tinting that Material applies in
        // dark palettes.
        CompositionLocalProvider(
            LocalElevationOverlay provides null
        ) {
            CompositionLocalProvider(
                LocalRippleConfiguration provides rippleTheme
            ) {
                content()
            }
        }
    }
}

/**
 * A screen's content in the app theme; [edgeToEdge] says whether the theme also styles the system
 * bars for content drawn behind them (ExamTheme's applySystemBars).
 */
@Composable
fun ContentContainer(edgeToEdge: Boolean = true, content: @Composable () -> Unit) {
    ExamTheme(applySystemBars = edgeToEdge, content = content)
}
