/*
 * Presents the ticket options as switches, each backed by a getter and setter pair on
 * PreferencesFragment.store. onCreateView loads each visible switch from the store and hides the
 * open-hint and accept-answer rows when the current flavor turns them off. Only then does it
 * attach listeners. Each handler records analytics and writes its switch's value back to the
 * store.
 */
package org.fenromex.pdd.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import app.core.AppAnalytics
import app.core.FeatureFlags
import app.core.HideView
import app.core.PreferencesTicketsBinding
import app.core.ScreenTracker
import org.fenromex.pdd.lite.R

class PreferencesTicketsFragment : Fragment(R.layout.fragment_preferences_tickets) {

    private fun onFirstOptionToggled(button: CompoundButton, allow: Boolean){
        ScreenTracker.trackFirstOption(allow)
        AppAnalytics.trackTicketOption1(if (allow) "on" else "off")
        PreferencesFragment.store.setShuffleAnswers(requireContext(), allow)
    }

    private fun onSecondOptionToggled(button: CompoundButton, allow: Boolean){
        ScreenTracker.trackSecondOption(allow)
        AppAnalytics.trackTicketOption2(if (allow) "on" else "off")
        PreferencesFragment.store.setReviewMistakeAfterQuestion(requireContext(), allow)
    }

    private fun onThirdOptionToggled(button: CompoundButton, allow: Boolean){
        ScreenTracker.trackThirdOption(allow)
        AppAnalytics.trackTicketOption3(if (allow) "on" else "off")
        PreferencesFragment.store.setConfirmTicketExit(requireContext(), allow)
    }

    private fun onOpenHintToggled(button: CompoundButton, allow: Boolean){
        ScreenTracker.trackOpenHint(allow)
        AppAnalytics.trackOpenHintToggled(if (allow) "on" else "off")
        PreferencesFragment.store.setOpenTip(requireContext(), allow)
    }

    /**
     * Unlike the other handlers, this one reports only to AppAnalytics, not to ScreenTracker.
     */
    private fun onAcceptAnswerToggled(button: CompoundButton, allow: Boolean){
        AppAnalytics.trackAcceptAnswerToggled(if (allow) "on" else "off")
        PreferencesFragment.store.setAcceptAnswers(requireContext(), allow)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        ScreenTracker.trackTicketsOpened()
        val binding = PreferencesTicketsBinding.inflate(inflater)
        setHasOptionsMenu(true)

        (activity as PreferencesForm).apply {
            // Each preferences fragment installs its own toolbar, so the action bar title and Up
            // button follow the screen being shown.
            setSupportActionBar(binding.root.findViewById(R.id.mainToolbar))
            supportActionBar!!.apply {
                setDisplayHomeAsUpEnabled(true)
                setHomeButtonEnabled(false)
                title = getString(R.string.ticketsSettings)
            }
        }

        val store = PreferencesFragment.store
        // Values are loaded before any listener is attached, so setting them neither writes back
        // to the store nor sends tracking events.
        binding.shuffleAnswersSwitch.isChecked = store.isShuffleAnswers(requireContext())
        binding.reviewMistakeSwitch.isChecked = store.isReviewMistakeAfterQuestion(requireContext())
        binding.confirmExitSwitch.isChecked = store.isConfirmTicketExit(requireContext())

        val flavor = FeatureFlags.flavor

        // A hidden row gets neither a stored value nor a listener, so its setting stays as saved
        // while it cannot be seen.
        if (flavor.isOpenHintHidden) {
            HideView(binding.openHintLayout)
        } else {
            binding.openHintSwitch.isChecked = store.isOpenTip(requireContext())
            binding.openHintSwitch.setOnCheckedChangeListener { button, checked ->
                onOpenHintToggled(button, checked)
            }
        }

        // Note the inverted flag: the row is hidden when the flavor does not offer accept-answer.
        if (!flavor.isAcceptAnswerAvailable) {
            HideView(binding.acceptAnswerLayout)
        } else {
            binding.acceptAnswerSwitch.isChecked = store.isAcceptAnswers(requireContext())
            binding.acceptAnswerSwitch.setOnCheckedChangeListener { button, checked ->
                onAcceptAnswerToggled(button, checked)
            }
        }

        // Listeners for the three switches that are always shown are attached last, after all
        // initial values are in place.
        binding.shuffleAnswersSwitch.setOnCheckedChangeListener { button, checked ->
            onFirstOptionToggled(button, checked)
        }
        binding.reviewMistakeSwitch.setOnCheckedChangeListener { button, checked ->
            onSecondOptionToggled(button, checked)
        }
        binding.confirmExitSwitch.setOnCheckedChangeListener { button, checked ->
            onThirdOptionToggled(button, checked)
        }
        return binding.root
    }
}
