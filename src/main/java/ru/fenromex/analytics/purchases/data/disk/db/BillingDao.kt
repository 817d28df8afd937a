/*
 * Room access to the cached purchase statuses, one table per kind. A table's contents can be
 * swapped by deleting all its rows and then inserting the new list. Each table is read back as
 * LiveData.
 */
package ru.fenromex.analytics.purchases.data.disk.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ru.fenromex.analytics.purchases.data.InAppStatus
import ru.fenromex.analytics.purchases.data.SubscriptionStatus

/**
 * Stored purchase statuses: the Subscriptions and InApps tables. Inserting a row whose key exists
 * replaces it.
 */
@Dao
interface BillingDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllSubscriptions(purchases: List<SubscriptionStatus>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllInApps(purchases: List<InAppStatus>)

    @Query("DELETE FROM Subscriptions")
    fun deleteAllSubscriptions()

    @Query("DELETE FROM InApps")
    fun deleteAllInApps()

    /**
     * Room runs this query again and emits a new list after each change to the Subscriptions
     * table; an empty table gives an empty list.
     */
    @Query("SELECT * FROM Subscriptions")
    fun getAllSubscriptions(): LiveData<List<SubscriptionStatus>>

    @Query("SELECT * FROM InApps")
    fun getAllInApps(): LiveData<List<InAppStatus>>
}
