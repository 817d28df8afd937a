/*
 * A process-wide single instance in front of the billing DAO. Two LiveData queries expose the
 * stored rows, and three writes replace or clear them. Every write is posted to the
 * single-threaded diskIO executor, so writes run one at a time in the order they were submitted.
 */
package ru.fenromex.analytics.purchases.data.disk

import androidx.lifecycle.LiveData
import ru.fenromex.analytics.purchases.AppExecutors
import ru.fenromex.analytics.purchases.data.InAppStatus
import ru.fenromex.analytics.purchases.data.SubscriptionStatus
import ru.fenromex.analytics.purchases.data.disk.db.AppDatabase

/**
 * The purchase statuses kept on the device. Reads are the database's LiveData; writes run on the
 * disk thread, and observers see them once Room has re-run the query.
 */
class LocalDataSource private constructor(
    private val executors: AppExecutors,
    private val database: AppDatabase
) {

    /**
     * Created once per instance, so every observer shares this same query.
     */
    val subscriptions: LiveData<List<SubscriptionStatus>> = database.billingDao().getAllSubscriptions()

    val inApps: LiveData<List<InAppStatus>> = database.billingDao().getAllInApps()

    /**
     * The stored subscriptions become the given list: the old rows are deleted and the new ones
     * inserted in one transaction.
     */
    fun updateSubscriptions(subscriptions: List<SubscriptionStatus>) {
        executors.diskIO.execute {
            // Inside the transaction, observers never see the table empty between the delete and
            // the insert.
            database.runInTransaction {
                database.billingDao().deleteAllSubscriptions()
                // Rows whose primaryKey is 0 get new keys; rows keep no link to the keys they had
                // before.
                database.billingDao().insertAllSubscriptions(subscriptions)
            }
        }
    }

    /**
     * The stored in-apps become the given list, as updateSubscriptions does for subscriptions.
     */
    fun updateInApps(inApps: List<InAppStatus>) {
        executors.diskIO.execute {
            database.runInTransaction {
                database.billingDao().deleteAllInApps()
                database.billingDao().insertAllInApps(inApps)
            }
        }
    }

    /**
     * Deletes all stored subscriptions and in-apps.
     */
    fun deleteLocalUserData() {
        executors.diskIO.execute {
            // Both tables are cleared in one transaction, so a failure leaves both unchanged.
            database.runInTransaction {
                database.billingDao().deleteAllSubscriptions()
                database.billingDao().deleteAllInApps()
            }
        }
    }

    companion object {

        // For Singleton instantiation
        @Volatile
        private var instance: LocalDataSource? = null

        /**
         * Only the first call's executors and database are used; arguments given after instance is
         * set are ignored.
         */
        fun getInstance(executors: AppExecutors, database: AppDatabase): LocalDataSource {
            // Double-checked locking: the volatile read skips the lock once the instance exists,
            // and the second check inside the lock stops two threads from each building one.
            return instance ?: synchronized(this) {
                instance ?: LocalDataSource(executors, database).also {
                    instance = it
                }
            }
        }
    }
}
