/*
 * Builds argument-free navigation actions from the settings page to its sub-pages. Each call
 * returns a fresh action that carries only a destination id, so navigating with it passes no
 * bundle.
 */
package app.core

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import org.fenromex.pdd.R

/**
 * Moves of the old settings graph (xml/preferences_graph): each leads to its page's destination.
 */
object PreferencesFragmentDirections {
    fun actionPreferencesFragmentToPreferencesAppearanceFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.preferencesAppearanceFragment)

    fun actionPreferencesFragmentToPreferencesTicketsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.preferencesTicketsFragment)

    fun actionPreferencesFragmentToPreferencesNotificationsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.preferencesNotificationsFragment)
}
