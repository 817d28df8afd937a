/*
 * Stores subscription and one-time purchase status rows in two SQLite tables, Subscriptions and
 * InApps, through Room, and serves them back as observable lists. Writes go through insertion
 * adapters, which bind each entity field to a numbered parameter of an INSERT OR REPLACE
 * statement, and through shared DELETE statements that empty a whole table. Each write runs in its
 * own transaction. Reads wrap a SELECT * query in LiveData from the invalidation tracker, which
 * runs the query again and rebuilds every row whenever the watched table changes. Both writes and
 * reads convert the Store enum to its constant name and back through the two helpers at the end.
 */
package ru.fenromex.analytics.purchases.data.disk.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import ru.fenromex.analytics.purchases.data.InAppStatus;
import ru.fenromex.analytics.purchases.data.SubscriptionStatus;
import ru.fenromex.analytics.purchases.network.backend.models.Store;

/**
 * Room implementation of {@link BillingDao}.
 */
@SuppressWarnings("unused")
public final class BillingDao_Impl implements BillingDao {
    /**
     * The database that owns the connection and the transactions. Every adapter and statement
     * below is built against it, so they all share its transaction state.
     */
    public final RoomDatabase __db;

    /**
     * Builds and binds the subscription insert. It is reused for every element of a list passed to
     * insertAllSubscriptions.
     */
    public final EntityInsertionAdapter<SubscriptionStatus> __insertionAdapterOfSubscriptionStatus;

    public final EntityInsertionAdapter<InAppStatus> __insertionAdapterOfInAppStatus;

    /**
     * Compiled once and shared. Callers must acquire it, use it and release it, as
     * deleteAllSubscriptions does.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAllSubscriptions;

    public final SharedSQLiteStatement __preparedStmtOfDeleteAllInApps;

    public BillingDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSubscriptionStatus = new EntityInsertionAdapter<SubscriptionStatus>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a primary key of 0 into NULL. SQLite then assigns a fresh
                // rowid to an integer primary key column. Any nonzero key targets that exact row,
                // and OR REPLACE overwrites a row that already has the key instead of failing.
                return "INSERT OR REPLACE INTO `Subscriptions` (`primaryKey`,`statusJson`,`alreadyOwned`,`isLocalPurchase`,`store`,`sku`,`purchaseToken`,`isEntitlementActive`,`price`,`currency`,`willRenew`,`activeUntilMillisec`,`isFreeTrial`,`isGracePeriod`,`isAccountHold`,`isPaused`,`autoResumeTimeMillis`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SubscriptionStatus value) {
                // Parameter indices are 1-based and must follow the column order written in
                // createQuery. For example, sku is the sixth column listed, so it binds at index
                // 6. Reordering either side silently stores values in the wrong columns.
                stmt.bindLong(1, value.getPrimaryKey());
                // bindString only ever receives non-null text. A null field goes through bindNull,
                // so the column holds SQL NULL, and the read side maps that back to null.
                if (value.getStatusJson() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getStatusJson());
                }
                // Booleans are stored as integers, true as 1 and false as 0. On read, any nonzero
                // value counts as true.
                stmt.bindLong(3, value.getAlreadyOwned() ? 1L : 0L);
                stmt.bindLong(4, value.isLocalPurchase() ? 1L : 0L);
                if (value.getStore() == null) {
                    stmt.bindNull(5);
                } else {
                    // Store is saved as the text of its constant name through
                    // __Store_enumToString, so a Google value is stored as "Google".
                    stmt.bindString(5, __Store_enumToString(value.getStore()));
                }
                if (value.getSku() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getSku());
                }
                if (value.getPurchaseToken() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPurchaseToken());
                }
                stmt.bindLong(8, value.isEntitlementActive() ? 1L : 0L);
                stmt.bindLong(9, value.getPrice());
                if (value.getCurrency() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getCurrency());
                }
                stmt.bindLong(11, value.getWillRenew() ? 1L : 0L);
                stmt.bindLong(12, value.getActiveUntilMillisec());
                final int _tmp;
                // Binds 1 or 0 through an int temporary. The stored value is the same as with the
                // inline ternaries above.
                _tmp = value.isFreeTrial() ? 1 : 0;
                stmt.bindLong(13, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isGracePeriod() ? 1 : 0;
                stmt.bindLong(14, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.isAccountHold() ? 1 : 0;
                stmt.bindLong(15, _tmp_2);
                final int _tmp_3;
                _tmp_3 = value.isPaused() ? 1 : 0;
                stmt.bindLong(16, _tmp_3);
                // The seventeenth and last parameter. The number of bind calls must match the
                // seventeen placeholders in the INSERT.
                stmt.bindLong(17, value.getAutoResumeTimeMillis());
            }
        };
        // The InApps adapter uses the same first ten columns and bindings as subscriptions. It has
        // none of the renewal, trial, grace, hold or pause fields.
        this.__insertionAdapterOfInAppStatus = new EntityInsertionAdapter<InAppStatus>(__db) {
            @Override
            public String createQuery() {
                // Uses the same nullif(?, 0) rule, so an InAppStatus with key 0 gets a new row and
                // any other key replaces the matching row.
                return "INSERT OR REPLACE INTO `InApps` (`primaryKey`,`statusJson`,`alreadyOwned`,`isLocalPurchase`,`store`,`sku`,`purchaseToken`,`isEntitlementActive`,`price`,`currency`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, InAppStatus value) {
                // Indices 1 to 10 mirror the subscription binding. Nulls go through bindNull,
                // booleans become 1/0, and Store becomes its constant name.
                stmt.bindLong(1, value.getPrimaryKey());
                if (value.getStatusJson() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getStatusJson());
                }
                stmt.bindLong(3, value.getAlreadyOwned() ? 1L : 0L);
                stmt.bindLong(4, value.isLocalPurchase() ? 1L : 0L);
                if (value.getStore() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, __Store_enumToString(value.getStore()));
                }
                if (value.getSku() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getSku());
                }
                if (value.getPurchaseToken() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPurchaseToken());
                }
                stmt.bindLong(8, value.isEntitlementActive() ? 1L : 0L);
                stmt.bindLong(9, value.getPrice());
                if (value.getCurrency() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getCurrency());
                }
            }
        };
        // Compiled on first use and kept for reuse between calls. It holds no bind arguments
        // because the statement has no parameters.
        this.__preparedStmtOfDeleteAllSubscriptions = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Has no WHERE clause, so it removes every subscription row.
                final String _query = "DELETE FROM Subscriptions";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllInApps = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM InApps";
                return _query;
            }
        };
    }

    /**
     * Reports that no external type converters are needed. Store is handled by the private helpers
     * at the end.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertAllSubscriptions(final List<SubscriptionStatus> purchases) {
        // Fails fast when a suspending transaction is in progress, because a blocking call like
        // this one must not run inside it.
        __db.assertNotSuspendingTransaction();
        // The transaction makes the batch all or nothing. If one row fails partway, endTransaction
        // runs without setTransactionSuccessful and rolls back the rows already written.
        __db.beginTransaction();
        try {
            // Runs the INSERT OR REPLACE once per element. An empty list writes nothing and
            // commits an empty transaction.
            __insertionAdapterOfSubscriptionStatus.insert(purchases);
            __db.setTransactionSuccessful();
        } finally {
            // Runs even when the insert throws, so the transaction is always closed. Whether it
            // commits depends only on whether setTransactionSuccessful was reached.
            __db.endTransaction();
        }
    }

    @Override
    public void insertAllInApps(final List<InAppStatus> purchases) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfInAppStatus.insert(purchases);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAllSubscriptions() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released in finally. This
        // lets the next call reuse the compiled statement.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSubscriptions.acquire();
        __db.beginTransaction();
        try {
            // The count of deleted rows is discarded, so clearing an already empty table is not
            // treated as an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after endTransaction, so the statement stays valid for the whole
            // transaction, including rollback.
            __preparedStmtOfDeleteAllSubscriptions.release(_stmt);
        }
    }

    @Override
    public void deleteAllInApps() {
        __db.assertNotSuspendingTransaction();
        // Same acquire, execute and release sequence as deleteAllSubscriptions, applied to the
        // InApps table.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllInApps.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllInApps.release(_stmt);
        }
    }

    @Override
    public LiveData<List<SubscriptionStatus>> getAllSubscriptions() {
        final String _sql = "SELECT * FROM Subscriptions";
        // The query has zero bind arguments and comes from Room's pool. It is acquired once here
        // and reused by every run of the callable below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Watches only the Subscriptions table, outside a transaction. While the LiveData has
        // observers, each change to that table runs call() again and emits a new list.
        return __db.getInvalidationTracker().createLiveData(new String[]{"Subscriptions"}, false, new Callable<List<SubscriptionStatus>>() {
            @Override
            public List<SubscriptionStatus> call() throws Exception {
                // Queries through Room without copying the cursor and without a cancellation
                // signal. The cursor must therefore be closed here, which the finally block does.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name once per run, so the column order of
                    // SELECT * does not matter. A missing column throws before any row is read.
                    final int _cursorIndexOfPrimaryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryKey");
                    final int _cursorIndexOfStatusJson = CursorUtil.getColumnIndexOrThrow(_cursor, "statusJson");
                    final int _cursorIndexOfAlreadyOwned = CursorUtil.getColumnIndexOrThrow(_cursor, "alreadyOwned");
                    final int _cursorIndexOfIsLocalPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocalPurchase");
                    final int _cursorIndexOfStore = CursorUtil.getColumnIndexOrThrow(_cursor, "store");
                    final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
                    final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseToken");
                    final int _cursorIndexOfIsEntitlementActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isEntitlementActive");
                    final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
                    final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
                    final int _cursorIndexOfWillRenew = CursorUtil.getColumnIndexOrThrow(_cursor, "willRenew");
                    final int _cursorIndexOfActiveUntilMillisec = CursorUtil.getColumnIndexOrThrow(_cursor, "activeUntilMillisec");
                    final int _cursorIndexOfIsFreeTrial = CursorUtil.getColumnIndexOrThrow(_cursor, "isFreeTrial");
                    final int _cursorIndexOfIsGracePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "isGracePeriod");
                    final int _cursorIndexOfIsAccountHold = CursorUtil.getColumnIndexOrThrow(_cursor, "isAccountHold");
                    final int _cursorIndexOfIsPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "isPaused");
                    final int _cursorIndexOfAutoResumeTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "autoResumeTimeMillis");
                    // The list is sized to the row count. An empty table produces an empty list,
                    // never null.
                    final List<SubscriptionStatus> _result = new ArrayList<SubscriptionStatus>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        @SuppressWarnings("MismatchedQueryAndUpdateOfCollection")
                        final SubscriptionStatus _item;
                        final int _tmpPrimaryKey;
                        // The key was bound as a long on insert but is read back as an int.
                        _tmpPrimaryKey = _cursor.getInt(_cursorIndexOfPrimaryKey);
                        final String _tmpStatusJson;
                        if (_cursor.isNull(_cursorIndexOfStatusJson)) {
                            _tmpStatusJson = null;
                        } else {
                            _tmpStatusJson = _cursor.getString(_cursorIndexOfStatusJson);
                        }
                        final boolean _tmpAlreadyOwned;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfAlreadyOwned);
                        // Any nonzero stored value becomes true. For example, 1 reads as true and
                        // 0 reads as false.
                        _tmpAlreadyOwned = _tmp != 0;
                        final boolean _tmpIsLocalPurchase;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLocalPurchase);
                        _tmpIsLocalPurchase = _tmp_1 != 0;
                        final ru.fenromex.analytics.purchases.network.backend.models.Store _tmpStore;
                        final String _tmp_2;
                        // The text is mapped back through __Store_stringToEnum. A value other than
                        // the three known names throws and aborts the whole read.
                        _tmp_2 = _cursor.getString(_cursorIndexOfStore);
                        _tmpStore = __Store_stringToEnum(_tmp_2);
                        final String _tmpSku;
                        if (_cursor.isNull(_cursorIndexOfSku)) {
                            _tmpSku = null;
                        } else {
                            _tmpSku = _cursor.getString(_cursorIndexOfSku);
                        }
                        final String _tmpPurchaseToken;
                        if (_cursor.isNull(_cursorIndexOfPurchaseToken)) {
                            _tmpPurchaseToken = null;
                        } else {
                            _tmpPurchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
                        }
                        final boolean _tmpIsEntitlementActive;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsEntitlementActive);
                        _tmpIsEntitlementActive = _tmp_3 != 0;
                        final long _tmpPrice;
                        _tmpPrice = _cursor.getLong(_cursorIndexOfPrice);
                        final String _tmpCurrency;
                        if (_cursor.isNull(_cursorIndexOfCurrency)) {
                            _tmpCurrency = null;
                        } else {
                            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
                        }
                        final boolean _tmpWillRenew;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfWillRenew);
                        _tmpWillRenew = _tmp_4 != 0;
                        final long _tmpActiveUntilMillisec;
                        _tmpActiveUntilMillisec = _cursor.getLong(_cursorIndexOfActiveUntilMillisec);
                        final boolean _tmpIsFreeTrial;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsFreeTrial);
                        _tmpIsFreeTrial = _tmp_5 != 0;
                        final boolean _tmpIsGracePeriod;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfIsGracePeriod);
                        _tmpIsGracePeriod = _tmp_6 != 0;
                        final boolean _tmpIsAccountHold;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfIsAccountHold);
                        _tmpIsAccountHold = _tmp_7 != 0;
                        final boolean _tmpIsPaused;
                        final int _tmp_8;
                        _tmp_8 = _cursor.getInt(_cursorIndexOfIsPaused);
                        _tmpIsPaused = _tmp_8 != 0;
                        final long _tmpAutoResumeTimeMillis;
                        _tmpAutoResumeTimeMillis = _cursor.getLong(_cursorIndexOfAutoResumeTimeMillis);
                        // Arguments are passed positionally and must keep the constructor's
                        // parameter order. Two adjacent fields of the same type, such as the
                        // boolean flags, would swap silently if reordered.
                        _item = new SubscriptionStatus(_tmpPrimaryKey,_tmpStatusJson,_tmpAlreadyOwned,_tmpIsLocalPurchase,_tmpStore,_tmpSku,_tmpPurchaseToken,_tmpIsEntitlementActive,_tmpPrice,_tmpCurrency,_tmpWillRenew,_tmpActiveUntilMillisec,_tmpIsFreeTrial,_tmpIsGracePeriod,_tmpIsAccountHold,_tmpIsPaused,_tmpAutoResumeTimeMillis);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing here frees the cursor even when a conversion above throws.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Returns the pooled query when the callable is garbage-collected. Releasing it
                // after one call would break later re-runs triggered by table changes.
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<List<InAppStatus>> getAllInApps() {
        final String _sql = "SELECT * FROM InApps";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Observes only the InApps table. Changes to Subscriptions do not re-run this query.
        return __db.getInvalidationTracker().createLiveData(new String[]{"InApps"}, false, new Callable<List<InAppStatus>>() {
            @Override
            public List<InAppStatus> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Looks up by name the same ten columns that the InApps insert writes.
                    final int _cursorIndexOfPrimaryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryKey");
                    final int _cursorIndexOfStatusJson = CursorUtil.getColumnIndexOrThrow(_cursor, "statusJson");
                    final int _cursorIndexOfAlreadyOwned = CursorUtil.getColumnIndexOrThrow(_cursor, "alreadyOwned");
                    final int _cursorIndexOfIsLocalPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocalPurchase");
                    final int _cursorIndexOfStore = CursorUtil.getColumnIndexOrThrow(_cursor, "store");
                    final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
                    final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseToken");
                    final int _cursorIndexOfIsEntitlementActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isEntitlementActive");
                    final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
                    final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
                    // Sized to the row count, and returns an empty list when the table has no
                    // rows.
                    final List<InAppStatus> _result = new ArrayList<InAppStatus>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        @SuppressWarnings("MismatchedQueryAndUpdateOfCollection")
                        final InAppStatus _item;
                        final int _tmpPrimaryKey;
                        _tmpPrimaryKey = _cursor.getInt(_cursorIndexOfPrimaryKey);
                        final String _tmpStatusJson;
                        if (_cursor.isNull(_cursorIndexOfStatusJson)) {
                            _tmpStatusJson = null;
                        } else {
                            _tmpStatusJson = _cursor.getString(_cursorIndexOfStatusJson);
                        }
                        final boolean _tmpAlreadyOwned;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfAlreadyOwned);
                        _tmpAlreadyOwned = _tmp != 0;
                        final boolean _tmpIsLocalPurchase;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLocalPurchase);
                        _tmpIsLocalPurchase = _tmp_1 != 0;
                        final ru.fenromex.analytics.purchases.network.backend.models.Store _tmpStore;
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfStore);
                        // Uses the same string-to-enum mapping as subscriptions. Unknown text
                        // throws and the whole list is lost.
                        _tmpStore = __Store_stringToEnum(_tmp_2);
                        final String _tmpSku;
                        if (_cursor.isNull(_cursorIndexOfSku)) {
                            _tmpSku = null;
                        } else {
                            _tmpSku = _cursor.getString(_cursorIndexOfSku);
                        }
                        final String _tmpPurchaseToken;
                        if (_cursor.isNull(_cursorIndexOfPurchaseToken)) {
                            _tmpPurchaseToken = null;
                        } else {
                            _tmpPurchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
                        }
                        final boolean _tmpIsEntitlementActive;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsEntitlementActive);
                        _tmpIsEntitlementActive = _tmp_3 != 0;
                        final long _tmpPrice;
                        _tmpPrice = _cursor.getLong(_cursorIndexOfPrice);
                        final String _tmpCurrency;
                        if (_cursor.isNull(_cursorIndexOfCurrency)) {
                            _tmpCurrency = null;
                        } else {
                            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
                        }
                        // Builds the entity from the ten values in constructor order, matching the
                        // bind order used on insert.
                        _item = new InAppStatus(_tmpPrimaryKey,_tmpStatusJson,_tmpAlreadyOwned,_tmpIsLocalPurchase,_tmpStore,_tmpSku,_tmpPurchaseToken,_tmpIsEntitlementActive,_tmpPrice,_tmpCurrency);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Releases the pooled query only when this callable is collected, because the
                // LiveData may run it any number of times.
                _statement.release();
            }
        });
    }

    /**
     * A null Store maps to null, so the binders' own null check and this one agree. Each listed
     * constant maps to its exact name.
     */
    public final String __Store_enumToString(Store _value) {
        if (_value == null) {
            return null;
        }
        switch (_value) {
            case Google:
                return "Google";
            case Apple:
                return "Apple";
            case Tinkoff:
                return "Tinkoff";
            default:
                // Reached only by a Store constant not listed above. The insert fails and the
                // surrounding transaction rolls back.
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
        }
    }

    /**
     * The inverse of __Store_enumToString. Matching is exact and case-sensitive, so "Apple" gives
     * Store.Apple while "apple" throws. A null input returns null.
     */
    public final Store __Store_stringToEnum(String _value) {
        if (_value == null) {
            return null;
        }
        switch (_value) {
            case "Google":
                return Store.Google;
            case "Apple":
                return Store.Apple;
            case "Tinkoff":
                return Store.Tinkoff;
            default:
                // Any stored text outside the three names lands here. The exception propagates out
                // of the LiveData query run.
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
        }
    }
}
