/*
 * A Callable that inserts one record, made of key, value and tag, through the store's database
 * access object when run. It returns whatever the insert returns.
 */
package app.core;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class DatabaseCallable implements Callable {
    public final String key;
    public final String value;
    public final RecordStore store;
    public final String tag;

    public DatabaseCallable(RecordStore store, String key, String value, String tag) {
        this.key = key;
        this.value = value;
        this.tag = tag;
        // A null store fails here at construction rather than later inside call.
        Objects.requireNonNull(store);
        this.store = store;
    }

    @Override
    public final Object call() {
        RecordStore store = this.store;
        store.database().assertOpen();
        return store.database().dao().insertRecord(key, value, tag);
    }
}
