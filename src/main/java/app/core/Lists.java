/*
 * Wraps one item, null included, in a fixed-size list whose add and remove throw.
 */
package app.core;

import java.util.Arrays;
import java.util.List;

public abstract class Lists {
    public static List singletonList(Object item) {
        return Arrays.asList(new Object[]{item});
    }
}
