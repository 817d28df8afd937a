/*
 * Lets the user choose how night mode is picked: follow the system, or keep a fixed light or dark
 * theme. onCreateView reads the saved setting from ThemeManager, sets the switch and radio group
 * to match, then attaches listeners. The switch handler saves the new mode and swaps the radio
 * group's listener between a real one and a no-op. Each change ends with the host PreferencesForm
 * applying night mode, and a saved preview bitmap, if any, is faded out on open.
 */
package org.fenromex.pdd.ui.fragments

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.transition.TransitionManager
import app.core.AppAnalytics
import app.core.PreferencesAppearanceBinding
import app.core.ScreenTracker
import app.core.NightModeSetting as Theme
import app.core.ThemeManager
import app.core.ThemeUtils
import app.core.setVisible
import org.fenromex.pdd.lite.R

/**
 * Appearance settings fragment:
 * - night mode
 * - theme
 */
class PreferencesAppearanceFragment : Fragment() {

    /**
     * Set in onCreateView; since it is lateinit, reading it before then throws.
     */
    lateinit var binding: PreferencesAppearanceBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PreferencesAppearanceBinding.inflate(inflater)
        setHasOptionsMenu(true)
        ScreenTracker.trackAppearanceOpened()

        (activity as PreferencesForm).apply {
            setSupportActionBar(binding.root.findViewById(R.id.mainToolbar))
            supportActionBar!!.apply {
                setDisplayHomeAsUpEnabled(true)
                setHomeButtonEnabled(false)
                title = this@PreferencesAppearanceFragment.getString(R.string.app_appearance)
            }
        }
        val currentTheme = ThemeManager.getTheme(requireContext())
        // The switch is set before its listener is attached, so this initial state triggers no
        // save or tracking.
        binding.systemThemeSwitch.isChecked = ThemeManager.getTheme(requireContext()) == Theme.SYSTEM
        binding.themeChooseTitle.setVisible(!binding.systemThemeSwitch.isChecked)
        binding.themesBtns.setVisible(!binding.systemThemeSwitch.isChecked)

        // With the system theme on, no radio button is checked and no group listener is bound.
        // Otherwise the stored theme is checked first and the listener bound after, so the check
        // made here does not run onThemeChosen. Any value other than SYSTEM or NIGHT shows as
        // light.
        when (currentTheme) {
            Theme.SYSTEM -> {}
            Theme.NIGHT -> {
                binding.themesBtns.check(R.id.radioButton2)
                bindThemeListener()
            }
            else -> {
                binding.themesBtns.check(R.id.radioButton1)
                bindThemeListener()
            }
        }

        // switch toggled
        binding.systemThemeSwitch.setOnCheckedChangeListener { button, checked ->
            onSystemThemeToggled(button, checked)
        }

        showThemePreview()
        return binding.root
    }

    private fun onSystemThemeToggled(button: CompoundButton, checked: Boolean) {
        // theme choice is shown only while the system theme is off
        TransitionManager.beginDelayedTransition(binding.root)
        binding.themeChooseTitle.setVisible(!checked)
        binding.themesBtns.setVisible(!checked)
        // track event
        AppAnalytics.trackSystemTheme(checked.toString())
        ScreenTracker.trackSystemThemeToggled(checked)
        // apply options
        if (checked) {
            // The group may still carry the onThemeChosen listener here, but that returns early
            // because the switch is already checked; the listener is then swapped for the no-op.
            binding.themesBtns.check(0)
            ThemeManager.setTheme(requireContext(), Theme.SYSTEM)
            resetThemeListener()
        } else {
            // Turning the system theme off picks NIGHT when night mode is supported and the
            // system is currently dark, otherwise LIGHT.
            if (ThemeUtils.isNightModeSupported(requireContext()) &&
                (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                ThemeManager.setTheme(requireContext(), Theme.NIGHT)
                binding.themesBtns.check(R.id.radioButton2)
            } else {
                ThemeManager.setTheme(requireContext(), Theme.LIGHT)
                binding.themesBtns.check(R.id.radioButton1)
            }
            // Bound only after the check above, so the selection made in code is not recorded as a
            // user choice.
            bindThemeListener()
        }
        // apply changes
        (requireActivity() as PreferencesForm).applyNightMode()
    }

    /**
     * No-op target for the group listener while the system theme is on, so radio changes are
     * ignored.
     */
    private fun ignoreThemeChange(group: RadioGroup, checkedId: Int){ }

    private fun onThemeChosen(group: RadioGroup, checkedId: Int) {
        // Drops changes that arrive while the system theme is on, such as the check made in code
        // when the switch turns on.
        if(binding.systemThemeSwitch.isChecked) return
        ScreenTracker.trackLightThemeSelected(checkedId == R.id.radioButton1)
        when (checkedId) {
            R.id.radioButton1 -> {
                AppAnalytics.trackThemeSelected("Светлая")
                ThemeManager.setTheme(requireContext(), Theme.LIGHT)
            }
            R.id.radioButton2 -> {
                AppAnalytics.trackThemeSelected("Тёмная")
                ThemeManager.setTheme(requireContext(), Theme.NIGHT)
            }
        }
        (requireActivity() as PreferencesForm).applyNightMode()
    }

    private fun clearThemePreview(){
        // the preview is no longer needed once it has faded out
        ThemeManager.setPreview(null)
    }

    fun resetThemeListener(){
        binding.themesBtns.setOnCheckedChangeListener { radioGroup, checkedId ->
            ignoreThemeChange(radioGroup, checkedId)
        }
    }

    fun bindThemeListener(){
        binding.themesBtns.setOnCheckedChangeListener { radioGroup, checkedId ->
            onThemeChosen(radioGroup, checkedId)
        }
    }

    /**
     * If ThemeManager holds a preview bitmap, it is shown in themePreview and faded from its
     * current alpha to zero after 50 ms. It is then cleared, so a later open does not replay it.
     */
    fun showThemePreview() {
        if (ThemeManager.getPreview() == null) return
        binding.themePreview.setImageBitmap(ThemeManager.getPreview())
        binding.themePreview.run {
            animate()
                .alpha(0f)
                .setStartDelay(50)
                .withEndAction { clearThemePreview() }
                .start()
        }
    }

}
