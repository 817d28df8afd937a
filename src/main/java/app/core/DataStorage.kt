/*
 * Each value pairs a Flow to observe with a suspend setter. Callers collect the Flow for updates
 * and write from coroutines.
 */
package app.core

import kotlinx.coroutines.flow.Flow

/**
 * Hazard perception progress and one-time flags: per-clip scores ("clip_<id>", -1 when the clip
 * was never scored), the last exam result and which hints and dialogs were shown.
 */
interface DataStorage {
    suspend fun clearAll()
    fun observeLastHazardResult(): Flow<Int>
    suspend fun setLastHazardResult(result: Int)
    fun observeDownloadAllDialogShown(): Flow<Boolean>
    suspend fun resetShowResultHint()
    suspend fun setDownloadAllDialogShown(shown: Boolean)
    suspend fun setHazardDescShown()
    fun observeShowResultHint(): Flow<Boolean>
    suspend fun setExplanationShown()
    fun observeHazardDescShown(): Flow<Boolean>
    fun observeFirstOpenHint(): Flow<Boolean>
    fun observeDownloadNextPopup(): Flow<Boolean>
    /**
     * Keyed by index in the same way as setClipIndex, so both calls must use the same index for a
     * write to show up here.
     */
    fun observeClipIndex(index: Int): Flow<Int>
    suspend fun setDownloadNextPopupShown(shown: Boolean)
    suspend fun setFirstOpenHintShown()
    suspend fun setClipIndex(index: Int, clipIndex: Int)
    fun observeExplanationShown(): Flow<Boolean>
}
