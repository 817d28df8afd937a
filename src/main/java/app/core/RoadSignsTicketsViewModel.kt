/*
 * Exposes themes state from a ThemesInteractor running in the view model's scope, and records that
 * the form was opened each time a view model is created.
 */
package app.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

/**
 * Handles interactions with themes.
 */
class RoadSignsTicketsViewModel(
  private val themesRepository: ThemesRepository,
  private val selnodexRepository: SelnodexRepository,
  roadSignsTicketsDataStorage: RoadSignTicketPrefs,
) : ViewModel() {
  internal val themesInteractor: ThemesInteractor = ThemesInteractor(
    repository = themesRepository,
    scope = viewModelScope,
    selnodexRepository = selnodexRepository,
  )
  val themesState = themesInteractor.state

  init {
    roadSignsTicketsDataStorage.persistFormOpen()
  }
}
