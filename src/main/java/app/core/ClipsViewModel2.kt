/*
 * Holds the stats section's UI state as three MutableStateFlows (visibility, summary and chip
 * rows), exposed together through one StatsSectionInfo. The init block starts three collectors in
 * scope. The first sets visibility from all clip download states plus the stored exam result. The
 * other two recompute summary and chips whenever a preview leaves the Downloading state and
 * whenever the selected tab changes. Both recomputations read the current selectedTab.value and
 * take their counts from hazardRepository.filterByTab.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach

class ClipsViewModel2(
	private val hazardRepository: HazardRepository,
	private val selectedTab : StateFlow<ClipFilter>,
	private val scope: CoroutineScope,
	mainDataStorage: DataStorage,
	clips: List<Clip>
) {
	// Emits the latest download states of all clips whenever one of them changes
	class CombinedClipsFlow(private val flows : Array<out Flow<DownloadState>>) : Flow<Array<DownloadState>> {
		/**
		 * Once every flow has emitted, each new value from any one of them emits an array of the
		 * latest values, in the same order as flows.
		 */
		override suspend fun collect(collector: FlowCollector<Array<DownloadState>>) {
			combine(flows.asIterable()) { values -> values }.collect(collector)
		}
	}

	/**
	 * Stays false until the combined clip and exam collector first emits.
	 */
	private val isStatsVisible = MutableStateFlow(false)
	/**
	 * Filled at construction from the tab selected at that moment, so the state is never empty
	 * before the collectors run.
	 */
	private val summaryState = MutableStateFlow(getSummary())
	private val chipState = MutableStateFlow(getChipState())

	/**
	 * Exposes the same flow instances that init writes to, so collectors of uiState see every
	 * later .value assignment.
	 */
	val uiState = StatsSectionInfo(isStatsVisible, summaryState, chipState)

	/**
	 * Returns the one shared uiState, not a copy.
	 */
	fun screenModel(): StatsSectionInfo = uiState

	init {
		// Nothing is emitted until every clip state and the exam result flow have each produced a
		// value. Example: states [Downloading, Scored] with result -1 give true.
		clips
			.map { clip -> clip.state }
			.toList()
			.toTypedArray()
			.let { CombinedClipsFlow(it) }
			// A stored exam result (-1 when none) also counts as progress to show.
			.combine(mainDataStorage.observeLastHazardResult().map { it >= 0 }) { clipStates, hasExamResult ->
				// The stats section shows while any clip is scored or an exam result is stored.
				isStatsVisible.value = clipStates.any { it is DownloadState.Scored } || hasExamResult
			}
			.launchIn(scope)

		// Merges the state flows of all loaded previews into one stream, so a change in any
		// preview triggers a recount.
		hazardRepository.loadPreviews(scope)
			.map { flow -> flow.state }
			.merge()
			.onEach { downloadStates ->
				if (downloadStates is DownloadState.Downloading) return@onEach

				// Both states are recomputed together so the summary and chips always reflect the
				// same counts.
				summaryState.value = getSummary()
				chipState.value = getChipState()
			}
			.launchIn(scope)

		// A StateFlow replays its current value to a new collector, so this also runs once at
		// start.
		selectedTab.onEach {
			summaryState.value = getSummary()
			chipState.value = getChipState()
		}
			.launchIn(scope)
	}

	/**
	 * Only the All tab shows chips: a red 0-3 row and a green 4-5 row with their counts. Every
	 * other tab yields an empty DetailsInfoModel.
	 */
	private fun getChipState() : DetailsInfoModel = when (selectedTab.value){
		ClipFilter.All -> listOf(
			DetailRowModel(
				color = UiColor.Error,
				label = TextResource.ResourceTextValue(ExplanationStrings.chipTitle, listOf("0-3")),
				value = TextResource.ResourceTextValue(ExplanationStrings.chipCount, listOf(hazardRepository.filterByTab(scope, ClipFilter.ZeroToThree).size.toString()))
			),
			DetailRowModel(
				color = UiColor.Success,
				label = TextResource.ResourceTextValue(ExplanationStrings.chipTitle, listOf("4-5")),
				value = TextResource.ResourceTextValue(ExplanationStrings.chipCount, listOf(hazardRepository.filterByTab(scope, ClipFilter.FourToFive).size.toString()))
			)
		)

		else -> listOf()
	}
		.let { DetailsInfoModel(it) }

	private fun getSummary () : MainInfo {
		// Holds the selected ClipFilter itself, which becomes MainInfo's first argument.
		val selectedClipsCount = selectedTab.value

		// An exhaustive when with no else branch, so adding a ClipFilter value forces a new case
		// here. For All it carries the 0-3, 4-5 and total counts. Every other tab pairs its own
		// count with the total.
		val clipsCount = when (selectedTab.value){
			ClipFilter.All -> ClipCounts.All(
				hazardRepository.filterByTab(scope, ClipFilter.ZeroToThree).size,
				hazardRepository.filterByTab(scope, ClipFilter.FourToFive).size,
				hazardRepository.filterByTab(scope, ClipFilter.All).size
			)
			ClipFilter.FourToFive -> ClipCounts.FourToFive(
				hazardRepository.filterByTab(scope, ClipFilter.FourToFive).size,
				hazardRepository.filterByTab(scope, ClipFilter.All).size
			)
			ClipFilter.Unviewed -> ClipCounts.Unviewed(
				hazardRepository.filterByTab(scope, ClipFilter.Unviewed).size,
				hazardRepository.filterByTab(scope, ClipFilter.All).size
			)
			ClipFilter.ZeroToThree -> ClipCounts.ZeroToThree(
				hazardRepository.filterByTab(scope, ClipFilter.ZeroToThree).size,
				hazardRepository.filterByTab(scope, ClipFilter.All).size
			)
		}

		return MainInfo(selectedClipsCount, clipsCount)
	}
}
