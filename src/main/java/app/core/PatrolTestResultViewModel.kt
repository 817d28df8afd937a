package app.core

import androidx.lifecycle.ViewModel

/**
 * The view model the DI graph keeps, over the settings store, under the patrol test result's key.
 * No screen asks for it: PatrolTestResultActivity takes its counts from [QuizResultViewModel].
 */
class PatrolTestResultViewModel(
    settings: SettingsStore,
) : ViewModel()
