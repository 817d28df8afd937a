/*
 * Contract for a keyed store: a status flow, per-key checks, item and text lookups, suspending
 * load and save, and refresh, clear and close.
 */
package app.core;

public interface ResultRepository {
    void clear();

    StateFlow getStatus();

    boolean hasValue(String key);

    boolean isEnabled(String key);

    Flow getItem(String key);

    String getText(String key);

    void refresh();

    Object load(Continuation continuation);

    Object save(String value, Continuation continuation);

    void close();
}
