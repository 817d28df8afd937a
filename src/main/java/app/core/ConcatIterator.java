/*
 * Yields first's elements and then second's, wrapping each in a TextValue. first must yield
 * Integers, which become decimal strings, and second must yield Strings. Example: first [7] and
 * second ["a"] give TextValue("7"), TextValue("a"), then NoSuchElementException.
 */
package app.core;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;

public final class ConcatIterator implements Iterator {
    public final Iterator first;
    public final Iterator second;

    public ConcatIterator(ConcatSource concatSource, Iterator first, Iterator second) {
        this.first = first;
        this.second = second;
        // concatSource is only null-checked and is not stored.
        Objects.requireNonNull(concatSource);
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        if (this.first.hasNext()) {
            return true;
        }
        return this.second.hasNext();
    }

    @Override // java.util.Iterator
    public final Object next() {
        Iterator first = this.first;
        // first is checked again on every call, so second is read only after first is exhausted.
        if (first.hasNext()) {
            return new TextValue(((Integer) first.next()).toString());
        }
        Iterator second = this.second;
        if (second.hasNext()) {
            return new TextValue((String) second.next());
        }
        throw new NoSuchElementException();
    }
}
