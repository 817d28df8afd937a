/*
 * Adds nothing, so every event gets the inherited default handling.
 */
package app.core

import com.selnodex.ui.listeners.SelnodexUiDefaultEventListener

class SelnodexPaywallEventListener : SelnodexUiDefaultEventListener()
