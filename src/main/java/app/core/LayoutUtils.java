/*
 * isLayoutReady returns false for every layout and never inspects its argument.
 */
package app.core;

import androidx.compose.ui.layout.LayoutInfo;

public abstract class LayoutUtils {
    public static boolean isLayoutReady(LayoutInfo layoutNode) {
        return false;
    }
}
