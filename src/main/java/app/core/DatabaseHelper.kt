/*
 * Wraps AssetDatabaseHelper. Construction opens the database, imports bracket their reads with
 * beginImport and endImport, and query runs raw SQL with bound string arguments.
 */
package app.core

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

/**
 * The region's question database, copied from the assets by [AssetDatabaseHelper]. Opening
 * happens in the constructor, so a broken copy fails there (StorageProvider then deletes the file
 * and opens it again). Reads of one import run in a single transaction, between [beginImport]
 * and [endImport], so questions and themes come from the same state of the file.
 */
class DatabaseHelper(context: Context) {

    private val helper = AssetDatabaseHelper(context)

    /**
     * Fetched from the helper on each access rather than held in a field.
     */
    val readableDatabase: SQLiteDatabase
        get() = helper.readableDatabase

    init {
        prepare()
    }

    /** Opens (copying or upgrading from the assets when needed) the database. */
    fun prepare() {
        helper.readableDatabase
    }

    fun beginImport() {
        readableDatabase.beginTransactionNonExclusive()
    }

    fun endImport() {
        val db = readableDatabase
        // With no open transaction endImport does nothing, so it may run even when beginImport was
        // skipped or failed.
        if (db.inTransaction()) {
            // Always marked successful, so whatever ran since beginImport is committed.
            db.setTransactionSuccessful()
            db.endTransaction()
        }
    }

    /** Values go in as [args], bound to the `?` of [sql]. */
    fun query(sql: String, vararg args: String): Cursor = readableDatabase.rawQuery(sql, args)
}
