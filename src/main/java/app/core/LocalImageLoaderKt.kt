package app.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext
import coil.ImageLoader
import coil.imageLoader

/**
 * The static default is null, so a lookup with nothing provided takes the context fallback below.
 */
@JvmInline
value class ImageLoaderProvidableCompositionLocal(
    private val delegate: ProvidableCompositionLocal<ImageLoader?> = staticCompositionLocalOf { null },
) {
    // Falls back to the loader of the current context when none was provided
    val current: ImageLoader
        @Composable get() = delegate.current ?: LocalContext.current.imageLoader
}
