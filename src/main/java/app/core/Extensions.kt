/*
 * Compose helpers: a modifier applied only when a flag is true, a dp to pixel conversion using the
 * current density, and activity setup that hosts Compose content in a ComposeView.
 */
package app.core

import android.os.Build
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/**
 * Built with composed so the lambda may call composables; when condition is false the receiver
 * comes back unchanged.
 */
fun Modifier.conditional(condition : Boolean, modifier : @Composable Modifier.() -> Modifier) : Modifier {
    return composed {
        if (condition) {
            then(modifier(Modifier))
        } else {
            this
        }
    }
}

@Composable
fun dpToPx(dp: Dp): Float = with(LocalDensity.current) { dp.toPx() }

fun ComponentActivity.setContentWithCompatibleInsets(content: @Composable () -> Unit) {
    val view =
        ComposeView(this).apply {
            // Insets are consumed only on API 30 and later.
            consumeWindowInsets = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
            setContent {
                content()
            }
        }
    setContentView(view)
}
