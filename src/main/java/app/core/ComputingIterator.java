/*
 * Lazily pulls elements from a subclass. hasNext calls computeNext at most once per element and
 * caches the result. next hands that element out and clears the cache, and state records where the
 * cycle stands.
 */
package app.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class ComputingIterator<T> implements Iterator<T> {

    public T nextValue;

    // 1: value ready, 2: not computed yet, 3: done, 4: computing (or computation failed)
    public int state = 2;

    /**
     * Return the next element, or return endOfData() when none remain.
     */
    public abstract T computeNext();

    public final T endOfData() {
        this.state = 3;
        return null;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        Checks.checkState(this.state != 4);
        int i = this.state;
        // Subtracting one turns state 1 into ordinal 0, a waiting value, and state 3 into ordinal
        // 2, done; only state 2 goes on to computeNext.
        int ordinal = i - 1;
        if (i == 0) {
            throw null;
        }
        if (ordinal == 0) {
            return true;
        }
        if (ordinal != 2) {
            // State is set to 4 before computing, so a computeNext that throws leaves it at 4, and
            // the checkState above then gets false on the next call.
            this.state = 4;
            T tComputeNext = computeNext();
            this.nextValue = tComputeNext;
            if (this.state != 3) {
                this.state = 1;
                return true;
            }
        }
        return false;
    }

    @Override // java.util.Iterator
    public final T next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Resetting to 2 makes the following hasNext compute a fresh element, and nulling
        // nextValue drops the iterator's hold on the returned one.
        this.state = 2;
        T t = this.nextValue;
        this.nextValue = null;
        return t;
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
