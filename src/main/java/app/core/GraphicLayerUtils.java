/*
 * Both methods return 0 for any layer; getLayerIdFallback just calls getLayerId.
 */
package app.core;

import androidx.compose.ui.layout.GraphicLayerInfo;

public abstract class GraphicLayerUtils {
    public static long getLayerIdFallback(GraphicLayerInfo graphicLayer) {
        return getLayerId(graphicLayer);
    }

    public static long getLayerId(GraphicLayerInfo graphicLayer) {
        return 0L;
    }
}
