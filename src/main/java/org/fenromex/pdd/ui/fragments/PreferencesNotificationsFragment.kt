/*
 * Shows one switch for allowing notifications. It is loaded from PreferencesFragment.store when
 * the view is created, and each toggle is tracked, saved back to the same store and passed to
 * refreshNotifications.
 */
package org.fenromex.pdd.ui.fragments

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import com.google.android.material.switchmaterial.SwitchMaterial
import app.core.AppAnalytics
import app.core.ScreenTracker
import org.fenromex.pdd.lite.R

class PreferencesNotificationsFragment : Fragment(R.layout.fragment_preferences_notifications) {

    private fun onNotificationsToggled(button: CompoundButton, allow: Boolean) {
        // track event
        ScreenTracker.trackNotificationsToggled(allow)
        AppAnalytics.trackNotificationsToggled(if (allow) "on" else "off")
        // store settings
        PreferencesFragment.store.setAllowNotifications(requireContext(), allow)
        refreshNotifications(allow)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        ScreenTracker.trackNotificationsOpened()

        (activity as PreferencesForm).apply {
            // The toolbar inside this fragment's view becomes the activity's action bar;
            // PreferencesForm.onOptionsItemSelected handles its Up button.
            setSupportActionBar(view.findViewById(R.id.mainToolbar))
            supportActionBar!!.apply {
                setDisplayHomeAsUpEnabled(true)
                setHomeButtonEnabled(false)
                title = getString(R.string.notificationsSettings)
            }
        }

        // The value is set before the listener is attached below, so loading the saved state
        // records nothing.
        val notificationsSwitcher = view.findViewById<SwitchMaterial>(R.id.notificationsSwitcher)
        // with default value from settings
        notificationsSwitcher.isChecked = PreferencesFragment.store.isAllowNotifications(requireContext())
        // notify listener
        notificationsSwitcher.setOnCheckedChangeListener { button, checked ->
            onNotificationsToggled(button, checked)
        }
    }

    fun refreshNotifications(allowed: Boolean) {
        if (activity != null) {
            context
        }
    }

}
