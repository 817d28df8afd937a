/*
 * Implements AppDatabase for Room. createOpenHelper builds the SQLite open helper, whose delegate
 * creates, drops and validates the Subscriptions and InApps tables. createInvalidationTracker
 * names the tables whose writes trigger LiveData queries again, and billingDao lazily makes the
 * single BillingDao_Impl. Room calls these methods when it builds the database and when it first
 * opens it. The schema version and identity hashes given to RoomOpenHelper must agree with the
 * column maps in onValidateSchema.
 */
package ru.fenromex.analytics.purchases.data.disk.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of {@link AppDatabase}, in the shape Room 2.6.1 generates it: the Subscriptions
 * and InApps tables with the columns that {@link BillingDao_Impl} writes and reads.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    // Volatile, so a DAO built under the lock is fully visible to threads that take the unlocked
    // fast path in billingDao.
    private volatile BillingDao _billingDao;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
        // The 1 passed to Delegate is the schema version. The two strings after the delegate are
        // the identity hashes that RoomOpenHelper checks against room_master_table.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
                // The columns follow SubscriptionStatus in order: Booleans and Longs become
                // INTEGER NOT NULL, and nullable Strings and store become TEXT.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Subscriptions` (`primaryKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `statusJson` TEXT, `alreadyOwned` INTEGER NOT NULL, `isLocalPurchase` INTEGER NOT NULL, `store` TEXT, `sku` TEXT, `purchaseToken` TEXT, `isEntitlementActive` INTEGER NOT NULL, `price` INTEGER NOT NULL, `currency` TEXT, `willRenew` INTEGER NOT NULL, `activeUntilMillisec` INTEGER NOT NULL, `isFreeTrial` INTEGER NOT NULL, `isGracePeriod` INTEGER NOT NULL, `isAccountHold` INTEGER NOT NULL, `isPaused` INTEGER NOT NULL, `autoResumeTimeMillis` INTEGER NOT NULL)");
                // Has the same first ten column definitions as Subscriptions, which is every field
                // of InAppStatus.
                db.execSQL("CREATE TABLE IF NOT EXISTS `InApps` (`primaryKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `statusJson` TEXT, `alreadyOwned` INTEGER NOT NULL, `isLocalPurchase` INTEGER NOT NULL, `store` TEXT, `sku` TEXT, `purchaseToken` TEXT, `isEntitlementActive` INTEGER NOT NULL, `price` INTEGER NOT NULL, `currency` TEXT)");
                // Room reads this table when it opens the database and compares the stored hash
                // with the one it expects.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row however often table creation runs.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9cf09b4b676b4c43c7015f067d2ac9d6')");
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                // Runs only when Room discards the schema, as in a destructive migration; every
                // stored purchase is lost.
                db.execSQL("DROP TABLE IF EXISTS `Subscriptions`");
                db.execSQL("DROP TABLE IF EXISTS `InApps`");
                // The callback list is read into a local once, then each registered callback hears
                // of the drop.
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase db) {
                // Runs after createAllTables, so callbacks see empty tables.
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                // mDatabase must be set before the invalidation tracker is initialised on it. Both
                // happen before the callbacks run, so a callback can already query.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
                // Runs before any migration; with no FTS tables in this schema, it finds no
                // triggers to drop.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
                // The capacity of 17 matches the number of Subscriptions columns.
                final HashMap<String, TableInfo.Column> _columnsSubscriptions = new HashMap<String, TableInfo.Column>(17);
                // Arguments: the column name, its SQLite type, whether it is not-null, its
                // position in the primary key (1 only for primaryKey), and no default value.
                _columnsSubscriptions.put("primaryKey", new TableInfo.Column("primaryKey", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSubscriptions.put("statusJson", new TableInfo.Column("statusJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSubscriptions.put("alreadyOwned", new TableInfo.Column("alreadyOwned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSubscriptions.put("isLocalPurchase", new TableInfo.Column("isLocalPurchase", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSubscriptions.put("store", new TableInfo.Column("store", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSubscriptions.put("sku", new TableInfo.Column("sku", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSubscriptions.put("purchaseToken", new TableInfo.Column("purchaseToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSubscriptions.put("isEntitlementActive", new TableInfo.Column("isEntitlementActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSubscriptions.put("price", new TableInfo.Column("price", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSubscriptions.put("currency", new TableInfo.Column("currency", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSubscriptions.put("willRenew", new TableInfo.Column("willRenew", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSubscriptions.put("activeUntilMillisec", new TableInfo.Column("activeUntilMillisec", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSubscriptions.put("isFreeTrial", new TableInfo.Column("isFreeTrial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSubscriptions.put("isGracePeriod", new TableInfo.Column("isGracePeriod", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSubscriptions.put("isAccountHold", new TableInfo.Column("isAccountHold", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSubscriptions.put("isPaused", new TableInfo.Column("isPaused", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSubscriptions.put("autoResumeTimeMillis", new TableInfo.Column("autoResumeTimeMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSubscriptions = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSubscriptions = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSubscriptions = new TableInfo("Subscriptions", _columnsSubscriptions, _foreignKeysSubscriptions, _indicesSubscriptions);
                // Reads the table as it exists on disk. Any difference in columns, foreign keys or
                // indices fails validation.
                final TableInfo _existingSubscriptions = TableInfo.read(db, "Subscriptions");
                if (!_infoSubscriptions.equals(_existingSubscriptions)) {
                    // The message names the entity class and prints both schemas. A false result
                    // makes Room fail the open or migration with this text.
                    return new RoomOpenHelper.ValidationResult(false, "Subscriptions(ru.fenromex.analytics.purchases.data.SubscriptionStatus).\n"
                            + " Expected:\n" + _infoSubscriptions + "\n"
                            + " Found:\n" + _existingSubscriptions);
                }
                // The capacity of 10 matches the InApps column count; each definition equals its
                // Subscriptions counterpart.
                final HashMap<String, TableInfo.Column> _columnsInApps = new HashMap<String, TableInfo.Column>(10);
                _columnsInApps.put("primaryKey", new TableInfo.Column("primaryKey", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInApps.put("statusJson", new TableInfo.Column("statusJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInApps.put("alreadyOwned", new TableInfo.Column("alreadyOwned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInApps.put("isLocalPurchase", new TableInfo.Column("isLocalPurchase", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInApps.put("store", new TableInfo.Column("store", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInApps.put("sku", new TableInfo.Column("sku", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInApps.put("purchaseToken", new TableInfo.Column("purchaseToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInApps.put("isEntitlementActive", new TableInfo.Column("isEntitlementActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInApps.put("price", new TableInfo.Column("price", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsInApps.put("currency", new TableInfo.Column("currency", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysInApps = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesInApps = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoInApps = new TableInfo("InApps", _columnsInApps, _foreignKeysInApps, _indicesInApps);
                final TableInfo _existingInApps = TableInfo.read(db, "InApps");
                if (!_infoInApps.equals(_existingInApps)) {
                    return new RoomOpenHelper.ValidationResult(false, "InApps(ru.fenromex.analytics.purchases.data.InAppStatus).\n"
                            + " Expected:\n" + _infoInApps + "\n"
                            + " Found:\n" + _existingInApps);
                }
                // Succeeds only after both tables have matched.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "9cf09b4b676b4c43c7015f067d2ac9d6", "f7e57d5d95c1a1dad59490c048a0902e");
        // The file name is config.name, which AppDatabase's builder sets from DATABASE_NAME.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // The schema has no FTS shadow tables and no views, so both maps are empty.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Writes to these two tables notify observers; this is how LocalDataSource's LiveData runs
        // its queries again after each transaction.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Subscriptions", "InApps");
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread, because the deletes and VACUUM block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so the two tables are emptied together or not at
            // all.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Subscriptions`");
            _db.execSQL("DELETE FROM `InApps`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint and VACUUM run after the transaction ends, even if a delete threw.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Registers the converter classes that BillingDao_Impl reports it needs, keyed by the DAO
        // interface.
        _typeConvertersMap.put(BillingDao.class, BillingDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migrations are declared, so this set and the list below are empty.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        final List<Migration> _autoMigrations = new ArrayList<Migration>();
        return _autoMigrations;
    }

    @Override
    public BillingDao billingDao() {
        // Returns without locking once the DAO exists.
        if (_billingDao != null) {
            return _billingDao;
        } else {
            synchronized(this) {
                // Checked again under the lock, so two threads that both passed the first check
                // still create only one DAO.
                if(_billingDao == null) {
                    _billingDao = new BillingDao_Impl(this);
                }
                return _billingDao;
            }
        }
    }
}
