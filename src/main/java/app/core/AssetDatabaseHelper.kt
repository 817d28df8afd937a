/*
 * Opens a prepackaged SQLite database from the app assets, choosing both the file name and the
 * version from the current region. The version is read from a text file in assets, and
 * setForcedUpgrade lets a higher bundled version replace the stored copy. Every open also turns
 * write-ahead logging off.
 */
package app.core

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper

/**
 * Both constructor arguments come from companion functions because they are needed before the
 * instance exists.
 */
class AssetDatabaseHelper(context: Context) : SQLiteAssetHelper(context, databaseName(), null, readVersion(context)) {

    init {
        setForcedUpgrade()
    }

    override fun onOpen(db: SQLiteDatabase) {
        super.onOpen(db)
        // Runs after the base open, so each connection ends up without write-ahead logging.
        db.disableWriteAheadLogging()
    }

    companion object {

        // Reads the database version bundled in the assets for the current region
        fun readVersion(ctx: Context): Int {
            // As an expression, this when must cover every Region case, so adding a region means
            // adding its version file here.
            val version = when (val region = FeatureFlags.current.region()) {
                Region.Russia -> "databases/ru_pdd_version.txt"
                Region.Poland -> "databases/polland_pdd_version.txt"
                Region.UnitedKingdom -> "databases/uk_pdd_version.txt"
                Region.UkMoto -> "databases/uk_moto_version.txt"
                Region.UkCd -> "databases/uk_cd_version.txt"
                Region.UkAdi -> "databases/uk_adi_version.txt"
                is Region.UnitedStates -> "databases/${region.state.databaseName()}_version.txt"
            }

            // Throws if the asset for the region is missing.
            val str = ctx.assets.open(version).readBytes().decodeToString()

            // Trim drops a trailing newline; non-numeric text throws NumberFormatException.
            return str.trim().toInt()
        }

        fun databaseName(): String {
            // Must map regions the same way as readVersion so the name and the version file belong
            // together.
            val dbFileName = when (val region = FeatureFlags.current.region()) {
                Region.Russia -> "russia_pdd.db"
                Region.Poland -> "polland_pdd.db"
                Region.UnitedKingdom -> "uk_pdd.db"
                Region.UkMoto -> "uk_moto.db"
                Region.UkCd -> "uk_cd.db"
                Region.UkAdi -> "uk_adi.db"
                is Region.UnitedStates -> "${region.state.databaseName()}.db"
            }

            return dbFileName
        }
    }
}
