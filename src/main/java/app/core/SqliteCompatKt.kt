/*
 * Nullable SupportSQLiteDatabase extensions: one always reports false, the other always throws
 * UnsupportedOperationException.
 */
package app.core

import androidx.sqlite.db.SupportSQLiteDatabase

internal val SupportSQLiteDatabase?.isWriteAheadLogging: Boolean
    get() = false

internal fun SupportSQLiteDatabase?.execSqlUnsupported(
    sql: String,
    bindArgs: Array<out Any?>?,
) {
    throw UnsupportedOperationException()
}
