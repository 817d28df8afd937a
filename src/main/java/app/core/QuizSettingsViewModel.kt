/*
 * Holds the exam setup screen's state, seeds it from saved preferences and turns a start click
 * into a result event. Each callback in settings only writes its Compose state, so choices are
 * saved only on start. On start, a blocked user gets a buy-premium event. Otherwise the current
 * choices are saved and packed into a start event. clearResult sets result back to null, so an
 * event that has been handled is not emitted again.
 */
package app.core

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class QuizSettingsViewModel(
	private val settingsStorage: ExamPreferences,
	selnodexRepository: SelnodexRepository,
) : ViewModel() {
	private val _result = MutableStateFlow<ExamClickEvent?>(null)
	val result = _result.asStateFlow()

	val questionsCountOptions = listOf(20, 40, 60, 80)
	val timeOptions = listOf("5", "10", "15", "20") // minutes
	val errorsCountOptions = listOf(0, 1, 2)

	/**
	 * For the UK regions and any US region, the exam is blocked exactly when premium is false, and
	 * the flow reads false until premiumFlow emits. Russia and Poland never block.
	 */
	val isBlocked = when (FeatureFlags.region) {
		Region.UnitedKingdom, Region.UkAdi, Region.UkCd, Region.UkMoto, is Region.UnitedStates ->
			selnodexRepository.premiumFlow.map { !it }.stateIn(
				viewModelScope,
				SharingStarted.Eagerly,
				false,
			)

		Region.Russia, is Region.Poland -> MutableStateFlow(false)
	}

	val settings = InternalExamSetupInfo(
		questionsCountOptions = questionsCountOptions,
		onQuestionsCountChanged = { onQuestionsCountSelected(it) },
		questionsCount = mutableIntStateOf(
			settingsStorage.getQuestionsCount(questionsCountOptions.first()),
		),

		errorsCountOptions = errorsCountOptions,
		onErrorsCountChanged = { onErrorsCountSelected(it) },
		errorsCount = mutableIntStateOf(
			settingsStorage.getErrorsCount(errorsCountOptions.first()),
		),

		showHints = mutableStateOf(settingsStorage.showHints),
		onHintsShowClick = { onShowHintsToggled() },

		shuffleAnswers = mutableStateOf(settingsStorage.shuffleAnswers),
		onShuffleAnswersClick = { onShuffleAnswersToggled() },

		// time limit is enabled when a time is stored
		timeEnabled = mutableStateOf(
			settingsStorage.examTime != null,
		),
		onTimeEnabledChanged = {
			onTimeToggled()
		},
		timeOptions = timeOptions,
		onTimeChanged = { onTimeSelected(it) },

		// default to first provided time bucket
		timeText = mutableStateOf(
			settingsStorage.examTime ?: timeOptions.first(),
		),

		startButtonText = isBlocked
			.map {
				TextResource.ResourceTextValue(
					if (it) {
						StringResIds.startExamLocked
					} else {
						StringResIds.startExam
					},
				)
			}
			.stateIn(
				viewModelScope,
				SharingStarted.Eagerly,
				TextResource.ResourceTextValue(StringResIds.startExam),
			),
		onStartExamClick = { onStartClicked() },
	)

	fun onQuestionsCountSelected(questionsCount: Int) {
		settings.questionsCount.value = questionsCount
	}

	fun onErrorsCountSelected(errorsCount: Int) {
		settings.errorsCount.value = errorsCount
	}

	fun onShowHintsToggled() {
		settings.showHints.value = !settings.showHints.value
	}

	fun onShuffleAnswersToggled() {
		settings.shuffleAnswers.value = !settings.shuffleAnswers.value
	}

	fun onTimeSelected(time: String) {
		settings.timeText.value = time
	}

	fun onTimeToggled() {
		settings.timeEnabled.value = !settings.timeEnabled.value
	}

	fun clearResult() {
		_result.value = null
	}

	fun onStartClicked() {
		// The block is read at click time, so a click made before premiumFlow emits sees false and
		// starts the exam.
		_result.value = if (isBlocked.value) {
			ExamClickEvent.OnBuyPremiumClick
		} else {
			val questionsCount = settings.questionsCount.value
			val errorsCount = settings.errorsCount.value
			val showHints = settings.showHints.value
			val shuffleAnswers = settings.shuffleAnswers.value
			val enableTime = settings.timeEnabled.value
			// Picking "15" gives 15, and "15 min" also gives 15. A text with no digits leaves an
			// empty string, and toInt then throws NumberFormatException.
			val timeText = if (enableTime) {
				// strip non-digit characters before parsing
				settings.timeText.value.filter { it.isDigit() }.toInt()
			} else {
				null
			}

			val data = InternalExamData(
				questionCount = questionsCount,
				errorsCount = errorsCount,
				showHints = showHints,
				shuffleAnswers = shuffleAnswers,
				testTimeMinutes = timeText,
			)
			settingsStorage.setQuestionsCount(data.questionCount)
			settingsStorage.setErrorsCount(data.errorsCount)
			settingsStorage.setShowHints(data.showHints)
			settingsStorage.setShuffleAnswers(data.shuffleAnswers)

			// The raw text is stored, not the parsed minutes, so timeText comes back exactly as it
			// was picked. Storing null turns the limit off on the next load.
			settingsStorage.setExamTime(
				if (settings.timeEnabled.value) {
					settings.timeText.value
				} else {
					null
				},
			)

			val event = ExamClickEvent.OnStartExamClick(
				data,
			)
			event
		}
	}
}
