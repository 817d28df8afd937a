package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class HazardClipRepository(
    private val clipsListStorage: HazardClipsListStorage,
    private val fileDownloadRepository: HazardFileDownloadRepository,
    private val mainDataStorage: HazardMainDataStorage,
    private val selnodexRepository: SelnodexRepository
) : HazardRepository {

    private val cachedPreviews: MutableList<ClipDescriptor> = mutableListOf()

    override fun getClipIndexAt(
        time: Float,
        hazardClip: ClipDescriptor
    ): Int {
        // Treats time as minutes, so 0.5 becomes 30000 ms; both range ends are inclusive.
        val currentTimeInMilliseconds = (time * 60000).toInt()
        val indicesTiming: TimeRange? = hazardClip.moments.find { indicesTiming ->
            currentTimeInMilliseconds in indicesTiming.start..indicesTiming.end
        }
        // The first matching range wins, and 0 is returned when no range contains the time.
        return indicesTiming?.value ?: 0
    }

    override suspend fun clearMainData() {
        mainDataStorage.clear()
    }

    override fun isComplete(scope: CoroutineScope): Boolean {
        // Reads current values, so it can be false right after the first load. It is true when
        // there are no clips.
        return loadPreviews(scope).map { it.state }.all { state ->
            state.value == DownloadState.Downloaded || state.value is DownloadState.Scored.Unlocked
        }
    }

    /**
     * Only the first non-empty load launches collectors in the given scope and fills the cache;
     * later calls ignore scope. An empty storage result is never cached, so it is read again each
     * call.
     */
    override fun loadPreviews(scope: CoroutineScope): List<ClipDescriptor> =
        if (cachedPreviews.isNotEmpty()) cachedPreviews else clipsListStorage.getClips().map { clipData ->
            val downloadState: MutableStateFlow<DownloadState> = MutableStateFlow(DownloadState.NeedDownload)

            combine(
                // throttle download updates to one per 100 ms
                fileDownloadRepository.getItem(clipData.videoFileName).conflate().onEach { delay(100) },
                mainDataStorage.observe(clipData.id),
                selnodexRepository.getPremiumFlow()
            ) { state, score, hasPremium ->
                if (clipData.id > 1 && !hasPremium) {
                    if (score >= 0) DownloadState.Scored.Locked(score) else DownloadState.LockedState
                } else when (state) {
                    DownloadState2.Downloaded -> if (score >= 0) DownloadState.Scored.Unlocked(score) else DownloadState.Downloaded
                    is DownloadState2.Downloading -> DownloadState.Downloading(state.progress)
                    else -> DownloadState.NeedDownload
                }
            }.onEach {
                downloadState.value = it
            }.launchIn(scope)

            val id: Int = clipData.id

            // Only ids 1 to 34 have a preview; any other id throws.
            val mediaType = when (id) {
                1 -> MediaType.clipPreview1
                2 -> MediaType.clipPreview2
                3 -> MediaType.clipPreview3
                4 -> MediaType.clipPreview4
                5 -> MediaType.clipPreview5
                6 -> MediaType.clipPreview6
                7 -> MediaType.clipPreview7
                8 -> MediaType.clipPreview8
                9 -> MediaType.clipPreview9
                10-> MediaType.clipPreview10
                11-> MediaType.clipPreview11
                12-> MediaType.clipPreview12
                13-> MediaType.clipPreview13
                14-> MediaType.clipPreview14
                15-> MediaType.clipPreview15
                16-> MediaType.clipPreview16
                17-> MediaType.clipPreview17
                18-> MediaType.clipPreview18
                19-> MediaType.clipPreview19
                20-> MediaType.clipPreview20
                21-> MediaType.clipPreview21
                22-> MediaType.clipPreview22
                23-> MediaType.clipPreview23
                24-> MediaType.clipPreview24
                25-> MediaType.clipPreview25
                26-> MediaType.clipPreview26
                27-> MediaType.clipPreview27
                28-> MediaType.clipPreview28
                29-> MediaType.clipPreview29
                30-> MediaType.clipPreview30
                31-> MediaType.clipPreview31
                32-> MediaType.clipPreview32
                33-> MediaType.clipPreview33
                34-> MediaType.clipPreview34
                else -> throw IllegalArgumentException("No preview for clip ${clipData.id}")
            }

            val videoFileName: String = clipData.videoFileName
            val moments: List<TimeRange> = clipData.timings
            ClipDescriptor(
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
    ): List<ClipDescriptor> {
        return loadPreviews(scope).filter { clip ->
            val state = clip.state.value
            when(tab) {
                ClipFilter.All -> true
                // Locked clips without a score count as unviewed.
                ClipFilter.Unviewed -> state !is DownloadState.Scored
                ClipFilter.FourToFive -> state is DownloadState.Scored && state.score in 4..5
                // A score outside 0 to 5 matches neither score tab.
                ClipFilter.ZeroToThree -> state is DownloadState.Scored && state.score in 0..3
            }
        }
    }
}
