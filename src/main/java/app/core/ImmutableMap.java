/*
 * A LinkedHashMap that keeps insertion order, can be frozen, rejects null keys and values, and
 * compares and hashes byte arrays by content. Each mutating method checks the mutable flag first,
 * so after makeImmutable they throw UnsupportedOperationException. copy gives back a fresh mutable
 * map, and the shared emptyInstance is frozen when the class loads.
 */
package app.core;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Map that can be frozen against changes; byte array values compare by content. */
public final class ImmutableMap extends LinkedHashMap {
    /**
     * Shared frozen empty map. A caller must copy it before adding entries.
     */
    public static final ImmutableMap emptyInstance = new ImmutableMap();
    public boolean mutable = true;

    @Override // java.util.Map
    public final void clear() {
        ensureMutable();
        super.clear();
    }

    public final void mergeFrom(ImmutableMap map) {
        ensureMutable();
        // An empty argument returns right after the mutability check, so a frozen target still
        // throws even when there is nothing to merge.
        if (!map.isEmpty()) {
            putAll(map);
        }
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Set entrySet() {
        return isEmpty() ? Collections.EMPTY_SET : super.entrySet();
    }

    @Override // java.util.AbstractMap, java.util.HashMap, java.util.Map
    public final boolean equals(Object other) {
        if (!(other instanceof Map)) {
            return false;
        }
        Map map = (Map) other;
        if (this == map) {
            return true;
        }
        if (size() != map.size()) {
            return false;
        }
        Iterator it = entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (!map.containsKey(entry.getKey())) {
                return false;
            }
            Object key = entry.getKey();
            Object value = entry.getValue();
            Object obj = map.get(key);
            // Two byte arrays are equal when their contents match. Any other pair, including an
            // array against a non-array, falls back to equals on this map's value.
            if (!((!(value instanceof byte[]) || !(obj instanceof byte[])) ? value.equals(obj) : Arrays.equals((byte[]) value, (byte[]) obj))) {
                return false;
            }
        }
        return true;
    }

    public final void ensureMutable() {
        if (!this.mutable) {
            throw new UnsupportedOperationException();
        }
    }

    @Override // java.util.AbstractMap, java.util.HashMap, java.util.Map
    public final int hashCode() {
        Iterator it = entrySet().iterator();
        int hash = 0;
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Object key = entry.getKey();
            // Adding up each entry's value hash XOR key hash makes the total independent of
            // insertion order. hashOf makes byte array keys and values hash by content.
            hash += hashOf(entry.getValue()) ^ hashOf(key);
        }
        return hash;
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final Object put(Object key, Object value) {
        ensureMutable();
        Charset charset = Utf8.UTF_8;
        // getClass() on a null key or value throws NullPointerException before anything is stored.
        key.getClass();
        value.getClass();
        return super.put(key, value);
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final void putAll(Map map) {
        ensureMutable();
        // Each entry is checked before super.putAll runs, so a single null key or value leaves
        // this map unchanged.
        for (Object obj : map.keySet()) {
            Charset charset = Utf8.UTF_8;
            obj.getClass();
            map.get(obj).getClass();
        }
        super.putAll(map);
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public final Object remove(Object obj) {
        ensureMutable();
        return super.remove(obj);
    }

    public final ImmutableMap copy() {
        // The result is mutable even when it is copied from a frozen map such as emptyInstance.
        return isEmpty() ? new ImmutableMap() : new ImmutableMap(this);
    }

    public final void makeImmutable() {
        this.mutable = false;
    }

    public final boolean isMutable() {
        return this.mutable;
    }

    public static int hashOf(Object obj) {
        if (obj instanceof byte[]) {
            byte[] bytes = (byte[]) obj;
            Charset charset = Utf8.UTF_8;
            int length = bytes.length;
            // A byte array is hashed with Utf8.partialHash over its whole length, and a result of
            // 0 becomes 1.
            int partialHash = Utf8.partialHash(length, bytes, 0, length);
            return partialHash == 0 ? 1 : partialHash;
        }
        if (!(obj instanceof ProtoMessage)) {
            return obj.hashCode();
        }
        // Reached only for a ProtoMessage, so hashing a map that holds one throws.
        throw new UnsupportedOperationException();
    }

    static {
        emptyInstance.mutable = false;
    }

    public static ImmutableMap getEmptyInstance() {
        return emptyInstance;
    }

    public ImmutableMap() {
    }

    public ImmutableMap(Map map) {
        super(map);
    }
}
