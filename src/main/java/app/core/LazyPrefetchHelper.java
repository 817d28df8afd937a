/*
 * Bridge for calling schedulePrefetch with Kotlin default arguments. The int mask says which
 * arguments were left out, and any non-null trailing object is rejected with
 * UnsupportedOperationException.
 */
package app.core;

import androidx.compose.foundation.lazy.LazyListPrefetchScope;
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState;

import kotlin.jvm.functions.Function1;

public abstract class LazyPrefetchHelper {

    public static LazyLayoutPrefetchState.PrefetchHandle schedulePrefetch(LazyListPrefetchScope lazyListPrefetchScope, int i, Function1 function1, int i2, Object obj) {
        // The mask bit with value 2 marks the callback as omitted. For example, mask 2 replaces
        // the passed function1 with null, while mask 0 keeps it.
        if ((i2 & 2) != 0) {
            function1 = null;
        }
        if (obj == null) {
            return lazyListPrefetchScope.schedulePrefetch(i, function1);
        }
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: schedulePrefetch");
    }
}
