/*
 * Creates Compose shadow painters; each call builds a new painter from the shape and the shadow
 * alone.
 */
package app.core;

import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.shadow.DropShadowPainter;
import androidx.compose.ui.graphics.shadow.InnerShadowPainter;
import androidx.compose.ui.graphics.shadow.Shadow;
import androidx.compose.ui.graphics.shadow.ShadowContext;

public abstract class ShadowPainterFactory {
    /**
     * The empty body means prepare does no work.
     */
    public static void prepare(ShadowContext shadowContext) {
    }

    /**
     * The context argument is not passed to the painter; the inner-shadow method below works the
     * same way.
     */
    public static DropShadowPainter createDropShadowPainter(ShadowContext shadowPainterContext, Shape shape, Shadow shadowPainterValueWrapper) {
        return new DropShadowPainter(shape, shadowPainterValueWrapper);
    }

    public static InnerShadowPainter createInnerShadowPainter(ShadowContext shadowPainterContext, Shape shape, Shadow shadowPainterValueWrapper) {
        return new InnerShadowPainter(shape, shadowPainterValueWrapper);
    }
}
