/*
 * Reads the getContext() switch from the app's generated component. A null context, an application
 * without a component, or a component without the entry point each answer false. Only a single
 * bound true answers true.
 */
package app.core;

import android.content.Context;

import java.util.Set;

/**
 * Whether a Hilt fragment's getContext() may answer the host's context before the fragment's own
 * wrapper exists. The app component holds the switch as a set of at most one Boolean; an empty set
 * (the graph's default) means the fix stays on, so false.
 */
public final class ContextHelper {
    private ContextHelper() {
    }

    /** Implemented by the app component: the flags that turn the fix off. */
    public interface GetContextFixEntryPoint {
        Set<Boolean> getDisableFragmentGetContextFix();
    }

    public static boolean isContextInjected(Context context) {
        if (context == null) {
            return false;
        }
        Object app = context.getApplicationContext();
        if (!(app instanceof ComponentOwner)) {
            return false;
        }
        Object component = ((ComponentOwner) app).generatedComponent();
        if (!(component instanceof GetContextFixEntryPoint)) {
            return false;
        }
        Set<Boolean> flags = ((GetContextFixEntryPoint) component).getDisableFragmentGetContextFix();
        // Two bindings would make the answer ambiguous, so more than one element fails here
        // instead of picking one.
        Checks.checkState(flags.size() <= 1, "Cannot bind the flag DisableFragmentGetContextFix more than once.");
        // Example: {} gives false, {true} gives true and {false} gives false.
        return !flags.isEmpty() && flags.iterator().next();
    }
}
