/*
 * Declares the Room schema of the billing store and hands out one shared database. getInstance
 * builds it lazily under double-checked locking. Callers reach the tables only through billingDao.
 */
package ru.fenromex.analytics.purchases.data.disk.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import ru.fenromex.analytics.purchases.data.InAppStatus
import ru.fenromex.analytics.purchases.data.SubscriptionStatus

/**
 * The billing module's Room database: the stored subscription and in-app statuses. One instance
 * per process, built on the application context.
 */
@Database(entities = [SubscriptionStatus::class, InAppStatus::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract fun billingDao(): BillingDao

    companion object {

        /**
         * File name of the SQLite database; changing it makes the app open a new, empty store.
         */
        private const val DATABASE_NAME = "purchases-db"

        // For Singleton instantiation
        @Volatile
        private var instance: AppDatabase? = null

        /**
         * Later calls return the first instance, whatever context they pass.
         */
        fun getInstance(context: Context): AppDatabase {
            return instance ?: synchronized(this) {
                // The builder adds no migrations or fallback, so a higher schema version has
                // nothing here to migrate with.
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    DATABASE_NAME
                ).build().also {
                    instance = it
                }
            }
        }
    }
}
