/*
 * Keeps friend names with an invited flag in one SQLite table behind a helper that is created once
 * per process. setInvited writes by name, and getInvitedFriends reads back the flagged names,
 * oldest row first.
 */
package app.core

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Friends the user invited from the share-with-friends screen, in the order they were first
 * invited; one database per process.
 */
class FriendsDatabase private constructor(context: Context) : SQLiteOpenHelper(context, "friends.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // The UNIQUE name keeps one row per friend, and AUTOINCREMENT never reuses an _id, so
        // ordering by _id gives first-insert order.
        db.execSQL("CREATE TABLE friends (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE NOT NULL, invited INTEGER NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * generateSequence stops at the first null, which comes after the last row because name is NOT
     * NULL, and use closes the cursor even if reading throws.
     */
    fun getInvitedFriends(): List<String> =
        readableDatabase.rawQuery("SELECT name FROM friends WHERE invited = ? ORDER BY _id", arrayOf("1")).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        }

    fun setInvited(name: String, invited: Boolean) {
        val values = ContentValues().apply {
            put("name", name)
            put("invited", if (invited) 1 else 0)
        }
        // The update runs first, so a known name keeps its row and _id, and a row is inserted only
        // when none matched. For example, setInvited(A, false) inserts A with 0, and a later
        // setInvited(A, true) flips it in place.
        if (writableDatabase.update("friends", values, "name = ?", arrayOf(name)) == 0) {
            writableDatabase.insert("friends", null, values)
        }
    }

    companion object {
        @Volatile
        private var instance: FriendsDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): FriendsDatabase =
            instance ?: synchronized(this) {
                instance ?: FriendsDatabase(context.applicationContext).also { instance = it }
            }
    }
}
