/*
 * Presents a map keyed by class names as a map keyed by Class. get and containsKey turn the Class
 * into its binary name and ask the wrapped map, while size, emptiness and value lookup pass
 * straight through. AbstractMap builds keySet, values, equals, hashCode and toString on entrySet,
 * so those throw UnsupportedOperationException too.
 */
package app.core;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

/**
 * Class-keyed map whose entries are stored under class names, so no keyed class is loaded until a
 * lookup names it. Lookups take the Class; iterating over the keys is not supported.
 */
public final class LazyClassKeyMap<V> extends AbstractMap<Class<?>, V> {
    private final Map<?, V> delegate;

    private LazyClassKeyMap(Map<?, V> delegate) {
        this.delegate = delegate;
    }

    /**
     * The given map is wrapped, not copied, so later changes to it show through.
     */
    public static <V> Map<Class<?>, V> of(Map<?, V> delegate) {
        return new LazyClassKeyMap<V>(delegate);
    }

    @Override
    public V get(Object key) {
        return delegate.get(nameOf(key));
    }

    @Override
    public boolean containsKey(Object key) {
        return delegate.containsKey(nameOf(key));
    }

    @Override
    public boolean containsValue(Object value) {
        return delegate.containsValue(value);
    }

    @Override
    public int size() {
        return delegate.size();
    }

    @Override
    public boolean isEmpty() {
        return delegate.isEmpty();
    }

    @Override
    public Set<Entry<Class<?>, V>> entrySet() {
        throw new UnsupportedOperationException("Maps keyed lazily by class name do not support entrySet()");
    }

    private static String nameOf(Object key) {
        if (!(key instanceof Class)) {
            // A String key throws here rather than matching, even though the wrapped map holds
            // strings.
            throw new IllegalArgumentException("Key must be a class");
        }
        return ((Class<?>) key).getName();
    }
}
