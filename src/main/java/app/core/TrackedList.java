/*
 * List contract that adds a snapshot, invalidation and an owner accessor.
 */
package app.core;

import java.util.List;

public interface TrackedList extends List {
    List getSnapshot();

    void invalidate();

    Object getOwner();
}
