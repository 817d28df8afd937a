/*
 * Builds the list of hazard clips once, giving each a live download and score state and a preview,
 * and answers queries over that list. loadPreviews reads clip data from storage and, for each
 * clip, launches a collector in the caller's scope that combines file download progress, the
 * stored score and premium status into a DownloadState held in a MutableStateFlow. The resulting
 * Clips are cached, so the scope passed on the first non-empty load owns all the collectors.
 * isComplete and filterByTab read the current state values of that cached list, and getClipIndexAt
 * maps a playback time to the score of the timing window that contains it.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class HazardClipRepository(
    private val clipsListStorage: ClipsListStorage,
    private val fileDownloadRepository: ResultRepository,
    private val mainDataStorage: DataStorage,
    private val selnodexRepository: SelnodexRepository
) : HazardRepository {

    /**
     * Filled by the first loadPreviews call that finds clips and never cleared in this class, so
     * later calls reuse these Clips and their running collectors.
     */
    private val cachedPreviews: MutableList<Clip> = mutableListOf()

    override fun getClipIndexAt(
        time: Float,
        hazardClip: Clip
    ): Int {
        // Treats time as minutes, so 0.5 becomes 30000 ms, which is matched against the first
        // moment whose inclusive start..end range contains it; 0 is returned when none does.
        val currentTimeInMilliseconds = (time * 60000).toInt()
        val indicesTiming: ClipHazardTimingRow? = hazardClip.moments.find { indicesTiming ->
            currentTimeInMilliseconds in indicesTiming.start..indicesTiming.end
        }
        return indicesTiming?.score ?: 0
    }

    override suspend fun clearMainData() {
        mainDataStorage.clearAll()
    }

    override fun isComplete(scope: CoroutineScope): Boolean {
        // An empty clip list counts as complete; each state starts as NeedDownload until that
        // clip's combined flow emits.
        return loadPreviews(scope).map { it.state }.all { state ->
            state.value == DownloadState.Downloaded || state.value is DownloadState.Scored.Unlocked
        }
    }

    override fun loadPreviews(scope: CoroutineScope): List<Clip> =
        if (cachedPreviews.isNotEmpty()) cachedPreviews else clipsListStorage.getAllClips().map { clipData ->
            val downloadState: MutableStateFlow<DownloadState> = MutableStateFlow(DownloadState.NeedDownload)

            combine(
                // throttle download updates to one per 100 ms
                fileDownloadRepository.getItem(clipData.videoFileName).onEach { delay(100) },
                mainDataStorage.observeClipIndex(clipData.id),
                selnodexRepository.getPremiumFlow()
            ) { state, score, hasPremium ->
                if (clipData.id > 1 && !hasPremium) {
                    if (score >= 0) DownloadState.Scored.Locked(score) else DownloadState.LockedState
                } else when (state) {
                    // Downloaded with score 2 gives Scored.Unlocked(2); a negative score gives
                    // plain Downloaded.
                    DownloadState2.Downloaded -> if (score >= 0) DownloadState.Scored.Unlocked(score) else DownloadState.Downloaded
                    is DownloadState2.Downloading -> DownloadState.Downloading(state.progress)
                    else -> DownloadState.NeedDownload
                }
            }.onEach {
                // Mirroring into a StateFlow lets isComplete and filterByTab read the state
                // synchronously while the collector lives in scope.
                downloadState.value = it
            }.launchIn(scope)

            val id: Int = clipData.id

            // Only ids 1 to 34 have previews; any other id throws and aborts the whole load.
            val mediaType = when (id) {
                1 -> ClipPreviews.clipPreview1
                2 -> ClipPreviews.clipPreview2
                3 -> ClipPreviews.clipPreview3
                4 -> ClipPreviews.clipPreview4
                5 -> ClipPreviews.clipPreview5
                6 -> ClipPreviews.clipPreview6
                7 -> ClipPreviews.clipPreview7
                8 -> ClipPreviews.clipPreview8
                9 -> ClipPreviews.clipPreview9
                10-> ClipPreviews.clipPreview10
                11-> ClipPreviews.clipPreview11
                12-> ClipPreviews.clipPreview12
                13-> ClipPreviews.clipPreview13
                14-> ClipPreviews.clipPreview14
                15-> ClipPreviews.clipPreview15
                16-> ClipPreviews.clipPreview16
                17-> ClipPreviews.clipPreview17
                18-> ClipPreviews.clipPreview18
                19-> ClipPreviews.clipPreview19
                20-> ClipPreviews.clipPreview20
                21-> ClipPreviews.clipPreview21
                22-> ClipPreviews.clipPreview22
                23-> ClipPreviews.clipPreview23
                24-> ClipPreviews.clipPreview24
                25-> ClipPreviews.clipPreview25
                26-> ClipPreviews.clipPreview26
                27-> ClipPreviews.clipPreview27
                28-> ClipPreviews.clipPreview28
                29-> ClipPreviews.clipPreview29
                30-> ClipPreviews.clipPreview30
                31-> ClipPreviews.clipPreview31
                32-> ClipPreviews.clipPreview32
                33-> ClipPreviews.clipPreview33
                34-> ClipPreviews.clipPreview34
                else -> throw IllegalArgumentException("No preview for clip ${clipData.id}")
            }

            val videoFileName: String = clipData.videoFileName
            val moments: List<ClipHazardTimingRow> = clipData.timings
            Clip(
                id,
                mediaType,
                videoFileName,
                downloadState,
                moments
            ).also(cachedPreviews::add)
        }

    override fun filterByTab(
        scope: CoroutineScope,
        tab: ClipFilter
    ): List<Clip> {
        // Filters on current state values; scored clips count for the score tabs whether locked or
        // not, and a score outside 0..5 matches only All.
        return loadPreviews(scope).filter { clip ->
            val state = clip.state.value
            when(tab) {
                ClipFilter.All -> true
                ClipFilter.Unviewed -> state !is DownloadState.Scored
                ClipFilter.FourToFive -> state is DownloadState.Scored && state.score in 4..5
                ClipFilter.ZeroToThree -> state is DownloadState.Scored && state.score in 0..3
            }
        }
    }
}
