/*
 * Forwards to PathMeasure.getSegment and fills in the start-with-moveTo flag from a defaults
 * bitmask.
 */
package app.core;

import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.graphics.PathMeasure;

public abstract class PathMeasureDefaults {
    public static boolean getSegment(PathMeasure pathMeasure, float f, float f2, Path path, boolean z, int i, Object obj) {
        // A non-null trailing argument marks a super call, which this helper rejects with an
        // exception.
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSegment");
        }
        // Bit 8 marks the flag as defaulted, so it is forced to true; with i = 8 and z = false,
        // getSegment still receives true.
        if ((i & 8) != 0) {
            z = true;
        }
        return pathMeasure.getSegment(f, f2, path, z);
    }
}
