/*
 * createPrefetchScheduler returns null for every strategy, so callers get no scheduler. noOp does
 * nothing.
 */
package app.core;

import androidx.compose.foundation.lazy.grid.LazyGridPrefetchStrategy;
import androidx.compose.foundation.lazy.layout.PrefetchScheduler;

public abstract class LazyGridPrefetchUtils {

    public static PrefetchScheduler createPrefetchScheduler(LazyGridPrefetchStrategy in) {
        return null;
    }

    public static void noOp() {
    }
}
