/*
 * Static helpers that read and write the current value of an AtomicReference through its get and
 * set calls.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReference;

public abstract class AtomicReferences {
    public static final Object getValue(AtomicReference atomicReference) {
        return atomicReference.get();
    }

    public static final void setValue(AtomicReference atomicReference, Object value) {
        atomicReference.set(value);
    }
}
