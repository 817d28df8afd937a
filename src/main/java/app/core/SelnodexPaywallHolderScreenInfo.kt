/*
 * Groups a nullable view-configuration flow, a loading flow and a UI event listener into one
 * value.
 */
package app.core

import com.selnodex.models.SelnodexViewConfiguration
import com.selnodex.ui.listeners.SelnodexUiEventListener
import kotlinx.coroutines.flow.Flow

data class SelnodexPaywallHolderScreenInfo(
    val viewConfiguration: Flow<SelnodexViewConfiguration?>,
    val eventsListener: SelnodexUiEventListener,
    val loading: Flow<Boolean>,
)
