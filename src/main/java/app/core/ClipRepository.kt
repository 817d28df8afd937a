/*
 * Builds hazard clips from the local database table named by tableName and serves them by id or as
 * a whole list through ClipsListStorage. Loading runs once from init, and only when the configured
 * region is one of four UK variants. Each row's start and end become five equal timing windows
 * with falling scores, and any exception during the read leaves the list empty.
 */
package app.core

import android.content.Context
import android.database.Cursor

class ClipRepository(
    private val context: Context
) : ClipsListStorage {
    private val tableName = "timing"

    lateinit var clips: List<HazardClip>

    init {
        loadClips()
    }

    private fun loadClips() {
        if (arrayOf(Region.UnitedKingdom, Region.UkAdi, Region.UkCd, Region.UkMoto).asList()
            .contains(FeatureFlags.region.getRegion())
        ) {
            val database = DatabaseHelper(context).readableDatabase
            try {
                database.beginTransaction()

                val cursor: Cursor = database.rawQuery("select * from $tableName", null)
                val hc = mutableListOf<HazardClip>()
                while (cursor.moveToNext()) {
                    val clipId = cursor.getIntColumn("id")
                    val fileName = cursor.getStringColumn("clip")!!
                    val hmList = mutableListOf<ClipHazardTimingRow>()
                    val start = cursor.getIntColumn("start")
                    val end = cursor.getIntColumn("end")
                    // Integer division: start 1000 and end 2000 give delta 200, so the windows run
                    // from 1000-1200 scored 5 down to 1800-2000 scored 1. A span not divisible by
                    // 5 makes the last window end short of end.
                    val delta = (end - start) / 5
                    repeat(5) { index ->
                        hmList.add(
                            ClipHazardTimingRow(
                                start = start + index * delta,
                                end = start + (index + 1) * delta,
                                score = 5 - index,
                            )
                        )
                    }
                    hc.add(
                        HazardClip(
                            id = clipId,
                            videoFileName = fileName,
                            timings = hmList,
                        )
                    )
                }

                clips = hc.toList()
                cursor.close()
            } catch (e: Exception) {
                // If any row fails, the exception is logged and the region has no clips.
                Logger.log("open DB exception " + e.message)
                clips = emptyList()
            } finally {
                database.endTransaction()
            }
        }
    }

    override fun findClip(id: Int): HazardClip {
        // Throws NoSuchElementException when no clip has this id; with duplicate ids the first one
        // loaded wins.
        return clips.first { it.id == id}
    }

    override fun getAllClips(): List<HazardClip> {
        return clips
    }
}
