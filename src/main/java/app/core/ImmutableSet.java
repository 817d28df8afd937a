/*
 * Offers only the empty set: Collections.emptySet, one shared instance that throws on any change.
 */
package app.core;

import java.util.Collections;
import java.util.Set;

/**
 * Read-only sets for the DI graph.
 */
public final class ImmutableSet {
    private ImmutableSet() {
    }

    public static <E> Set<E> of() {
        return Collections.emptySet();
    }
}
