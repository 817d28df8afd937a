/*
 * Keeps one lazily created value behind a soft reference, rebuilding it through the factory after
 * the garbage collector clears it.
 */
package app.core

import java.lang.ref.SoftReference

class SoftCache {
    @Volatile
    private var cachedRef: SoftReference<Any?> = SoftReference(null)

    @Synchronized
    fun getOrCreate(factory: () -> Any?): Any? {
        val currentValue = cachedRef.get()
        // A null factory result is never reused, so the factory runs again on each call.
        if (currentValue != null) return currentValue
        
        val newValue = factory()
        cachedRef = SoftReference(newValue)
        return newValue
    }
}
