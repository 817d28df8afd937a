/*
 * Renders a Lottie composition in Compose. LottieAnimation gets an animated progress value from
 * animateLottieCompositionAsState and passes it as a lambda to drawLottieFrame, which draws one
 * frame per canvas pass. drawLottieFrame keeps one LottieDrawable and one Matrix across
 * recompositions. On every draw it pushes all settings onto the drawable, then draws it through a
 * matrix that scales and aligns the composition bounds into the canvas. An empty Box takes the
 * place of the canvas while there is no composition or its duration is zero.
 */
package app.core

import android.graphics.Matrix
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.ScaleFactor
import androidx.compose.ui.unit.IntSize

@Composable
fun LottieAnimation(
    composition: LottieComposition?,
    modifier: Modifier = Modifier,
    isPlaying: Boolean = true,
    restartOnPlay: Boolean = true,
    options: LottieOptions? = null,
    speed: Float = 1f,
    iterations: Int = 1,
    useCompositionFrameRate: Boolean = false,
    clipToCompositionBounds: Boolean = false,
    enableMergePaths: Boolean = false,
    renderMode: RenderMode = RenderMode.AUTOMATIC,
    applyOpacityToLayers: Boolean = false,
    maintainOriginalImageBounds: Boolean = false,
    dynamicProperties: LottieDynamicProperties? = null,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    clipToBounds: Boolean = true,
    cacheComposition: Boolean = false,
    imageAssets: Map<*, *>? = null,
    safeMode: Boolean = false,
    asyncUpdates: AsyncUpdateMode = AsyncUpdateMode.AUTOMATIC
) {
    val progress by animateLottieCompositionAsState(
        composition = composition,
        isPlaying = isPlaying,
        restartOnPlay = restartOnPlay,
        applyOpacityToLayers = applyOpacityToLayers,
        options = options,
        speed = speed,
        iterations = iterations
    )
    // Passing progress as a lambda delays the state read until the draw block calls it, so each
    // new animation value invalidates the drawing rather than recomposing this function.
    drawLottieFrame(
        composition = composition,
        progress = { progress },
        modifier = modifier,
        useCompositionFrameRate = useCompositionFrameRate,
        clipToCompositionBounds = clipToCompositionBounds,
        enableMergePaths = enableMergePaths,
        renderMode = renderMode,
        maintainOriginalImageBounds = maintainOriginalImageBounds,
        dynamicProperties = dynamicProperties,
        alignment = alignment,
        contentScale = contentScale,
        clipToBounds = clipToBounds,
        cacheComposition = cacheComposition,
        imageAssets = imageAssets,
        asyncUpdates = asyncUpdates,
        safeMode = safeMode
    )
}

@Composable
fun drawLottieFrame(
    composition: LottieComposition?,
    progress: () -> Float,
    modifier: Modifier = Modifier,
    useCompositionFrameRate: Boolean = false,
    clipToCompositionBounds: Boolean = false,
    enableMergePaths: Boolean = false,
    renderMode: RenderMode = RenderMode.AUTOMATIC,
    maintainOriginalImageBounds: Boolean = false,
    dynamicProperties: LottieDynamicProperties? = null,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    clipToBounds: Boolean = true,
    cacheComposition: Boolean = false,
    imageAssets: Map<*, *>? = null,
    asyncUpdates: AsyncUpdateMode = AsyncUpdateMode.AUTOMATIC,
    safeMode: Boolean = false
) {
    // Both objects are created once and reused on every draw, so nothing that must be fresh per
    // frame may be left in them; the matrix is reset below for this reason.
    val lottieDrawable = remember { LottieDrawable() }
    val matrix = remember { Matrix() }
    // Records which dynamic properties are applied to the drawable. It is keyed on composition, so
    // a new composition starts with none recorded and the next draw adds the current properties
    // again.
    var setDynamicProperties by remember(composition) { mutableStateOf<LottieDynamicProperties?>(null) }
    // A zero-duration composition is handled like a missing one; the Box keeps the modifier so the
    // layout space is still taken.
    if (composition == null || composition.getDuration() == 0f) {
        Box(modifier)
    } else {
        val bounds = composition.getBounds()
        val widthPx = bounds.width()
        val heightPx = bounds.height()
        Canvas(
            modifier = modifier.compositionSize(widthPx, heightPx)
        ) {
            drawIntoCanvas { canvas ->
                val srcSize = Size(bounds.width().toFloat(), bounds.height().toFloat())
                val dstSize = IntSize(roundToPx(this.size.width), roundToPx(this.size.height))
                // Example: bounds 200x100 in a 400x400 canvas with Fit gives scale min(2, 4) = 2,
                // a scaled size of 400x200, and a Center alignment offset of (0, 100).
                val scaleFactor = contentScale.computeScaleFactor(srcSize, this.size)
                val translation = alignment.align(
                    size = srcSize.scaleSize(scaleFactor),
                    space = dstSize,
                    layoutDirection = layoutDirection
                )
                // Without this reset, the translate and scale from earlier frames would stack onto
                // the reused matrix.
                matrix.reset()
                matrix.preTranslate(
                    translation.x.toFloat(),
                    translation.y.toFloat()
                )
                // Scale is applied before translation, so a composition point (x, y) lands at (2x,
                // 2y + 100) in the example above.
                matrix.preScale(
                    scaleFactor.scaleX,
                    scaleFactor.scaleY
                )
                // The settings are reapplied on every draw so that parameter changes picked up by
                // this lambda reach the shared drawable.
                lottieDrawable.setEnableMergePaths(enableMergePaths)
                lottieDrawable.setSafeMode(safeMode)
                lottieDrawable.setRenderMode(renderMode)
                lottieDrawable.setAsyncUpdates(asyncUpdates)
                lottieDrawable.setComposition(composition)
                lottieDrawable.setImageAssets(imageAssets)
                // The given properties replace the ones applied on an earlier draw.
                if (dynamicProperties !== setDynamicProperties) {
                    // The check uses reference inequality, so a new but equal instance still
                    // causes a swap. The old set is removed before the new one is added, and a
                    // null on either side skips that half.
                    setDynamicProperties?.removeFrom(lottieDrawable)
                    dynamicProperties?.addTo(lottieDrawable)
                    setDynamicProperties = dynamicProperties
                }
                lottieDrawable.setUseCompositionFrameRate(useCompositionFrameRate)
                lottieDrawable.setClipToCompositionBounds(clipToCompositionBounds)
                lottieDrawable.setMaintainOriginalImageBounds(maintainOriginalImageBounds)
                lottieDrawable.setClipToBounds(clipToBounds)
                lottieDrawable.setCacheComposition(cacheComposition)
                // The progress lambda is invoked only here, inside the draw pass.
                lottieDrawable.setProgress(progress())
                // The drawable keeps the composition's own size; only the matrix maps it to the
                // canvas size.
                lottieDrawable.setBounds(0, 0, bounds.width(), bounds.height())
                lottieDrawable.draw(canvas.nativeCanvas, matrix)
            }
        }
    }
}

/**
 * Each dimension is truncated toward zero; for example, a width of 150 at scale 0.67 gives 100.5,
 * which becomes 100.
 */
fun Size.scaleSize(scale: ScaleFactor): IntSize =
    IntSize(
        width = (width * scale.scaleX).toInt(),
        height = (height * scale.scaleY).toInt()
    )
