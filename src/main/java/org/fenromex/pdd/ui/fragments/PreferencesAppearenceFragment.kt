/*
 * Lets the user pick the app theme: a switch chooses to follow the system theme, and when the
 * switch is off a radio group picks light or night. The theme stored in ThemeManager sets the
 * switch and radio state once, and every change is written back through ThemeManager.setTheme,
 * followed by the host PreferencesForm's applyThemeChange. As the switch toggles, the radio
 * group's listener is swapped between a real one and a no-op, and each radio is checked before the
 * real listener is attached. If ThemeManager holds a preview bitmap, it is faded out over the new
 * layout and then cleared.
 */
package org.fenromex.pdd.ui.fragments

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.transition.TransitionManager
import com.google.android.material.switchmaterial.SwitchMaterial
import app.core.Analytics
import app.core.SystemNightModeChecker
import app.core.ThemeManager
import app.core.ViewIds
import app.core.setVisible
import org.fenromex.pdd.lite.R
import org.fenromex.pdd.ui.controlls.TextViewRobotoMedium

class PreferencesAppearenceFragment :
    Fragment(R.layout.fragment_preferences_appearence) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // The host must be a PreferencesForm; any other activity makes this cast throw
        // ClassCastException.
        val act = activity as PreferencesForm
        act.setSupportActionBar(view.findViewById(ViewIds.toolbar))
        // The !! relies on setSupportActionBar just above having installed the toolbar as the
        // action bar.
        act.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        act.supportActionBar!!.setHomeButtonEnabled(false)
        act.supportActionBar!!.title = getString(R.string.app_appearence)

        // Read once, so the radio setup below works from the theme as it was stored when the view
        // was built.
        val initialTheme = ThemeManager.getTheme(requireContext())

        // Переключатель "Как в системе" включён, если выбрана системная тема
        view.findViewById<SwitchMaterial>(ViewIds.themeSwitch).isChecked =
            ThemeManager.getTheme(requireContext()) == ThemeMode.SYSTEM
        // Если переключатель активен, то кнопки не показываем
        view.findViewById<TextViewRobotoMedium>(ViewIds.themeChooseTitle).setVisible(!view.findViewById<SwitchMaterial>(ViewIds.themeSwitch).isChecked)
        view.findViewById<RadioGroup>(ViewIds.themesBtns).setVisible(!view.findViewById<SwitchMaterial>(ViewIds.themeSwitch).isChecked)

        // Начальное состояние радиокнопок: кнопка стоит в позиции, соответствующей
        // текущей теме, слушатель назначен только если переключатель "как в системе"
        // не активен.
        if (initialTheme != ThemeMode.SYSTEM) {
            // NIGHT checks radioButton2; any other non-system mode, such as LIGHT, falls through
            // to radioButton1.
            when (initialTheme) {
                ThemeMode.NIGHT -> view.findViewById<RadioGroup>(ViewIds.themesBtns)
                    .check(R.id.radioButton2)
                else -> view.findViewById<RadioGroup>(ViewIds.themesBtns)
                    .check(R.id.radioButton1)
            }
            // The listener is bound only after check(), so the initial selection does not call
            // setTheme and applyThemeChange again; in SYSTEM mode no listener is bound until the
            // switch is turned off.
            bindThemeRadioListener(view)
        }

        // Переключатель "Как в системе": при изменении состояния переключаем видимость
        // кнопок и применяем соответствующую тему
        view.findViewById<SwitchMaterial>(ViewIds.themeSwitch)
            .setOnCheckedChangeListener { btn, isChecked ->
                TransitionManager.beginDelayedTransition(view as ViewGroup)
                // beginDelayedTransition just above makes these visibility changes animate instead
                // of jumping.
                view.findViewById<TextViewRobotoMedium>(ViewIds.themeChooseTitle).setVisible(!isChecked)
                view.findViewById<RadioGroup>(ViewIds.themesBtns).setVisible(!isChecked)
                // Reports the new switch state as the string "true" or "false".
                Analytics.trackSwitchValue(isChecked.toString())
                if (isChecked) {
                    // Снимаем выбор с радиокнопок
                    view.findViewById<RadioGroup>(ViewIds.themesBtns).check(0)
                    ThemeManager.setTheme(requireContext(), ThemeMode.SYSTEM)
                    // Swapping in the no-op listener keeps later radio changes from overriding
                    // SYSTEM while the switch is on.
                    bindNoOpThemeListener(view)
                } else {
                    // Выбираем тему по текущему ночному режиму системы
                    val realTheme = if (SystemNightModeChecker.isSystemNightMode(requireContext())) {
                        ThemeMode.NIGHT
                    } else {
                        ThemeMode.LIGHT
                    }
                    // Устанавливаем реальную
                    ThemeManager.setTheme(requireContext(), realTheme)
                    // Отмечаем соответствующую радиокнопку
                    if (realTheme == ThemeMode.NIGHT) {
                        // The radio is checked before the real listener is bound at the end of
                        // this branch, so this programmatic check does not trigger a second
                        // setTheme.
                        view.findViewById<RadioGroup>(ViewIds.themesBtns)
                            .check(R.id.radioButton2)
                    } else {
                        view.findViewById<RadioGroup>(ViewIds.themesBtns)
                            .check(R.id.radioButton1)
                    }
                    // Назначаем слушатель выбора темы
                    bindThemeRadioListener(view)
                }
                (requireActivity() as PreferencesForm).applyThemeChange()
            }

            // Runs once per view creation, after all listeners are in place.
            fadeOutPreviewBitmap(view)
    }

    /**
     * Shows the stored preview bitmap on top and fades it to transparent after a 50 ms delay; if
     * no bitmap is stored, it does nothing.
     */
    fun fadeOutPreviewBitmap(view: View) {

        if (ThemeManager.getPreviewBitmap() == null) {
            return
        }
        view.findViewById<ImageView>(ViewIds.previewImage).setImageBitmap(ThemeManager.getPreviewBitmap())
        view
            .findViewById<ImageView>(ViewIds.previewImage)
            .animate()
            .alpha(0f)
            .setStartDelay(50)
            .withEndAction {
                // Clearing the shared bitmap when the animation ends means the next view creation
                // finds null and skips the fade.
                clearPreviewBitmap()
            }
            .start()
    }

    companion object {
        /**
         * Touches only ThemeManager's shared state, not anything in this fragment instance.
         */
        private fun clearPreviewBitmap() {
            ThemeManager.setPreviewBitmap(null)
        }
    }

    fun bindThemeRadioListener(view: View) {
        // Replaces any earlier radio listener: radioButton2 maps to NIGHT and radioButton1 to
        // LIGHT, each logging its Russian label, then the host activity is asked to apply the
        // change.
        view.findViewById<RadioGroup>(ViewIds.themesBtns).setOnCheckedChangeListener { _, checkedId ->
            if (view.findViewById<SwitchMaterial>(ViewIds.themeSwitch).isChecked) {
                // Ignores radio changes while the switch is on, such as the clearing check made
                // when SYSTEM is chosen.
                return@setOnCheckedChangeListener
            }
            // Any other id matches no branch but still reaches applyThemeChange below.
            when (checkedId) {
                R.id.radioButton2 -> {
                    Analytics.trackThemeSelected("Тёмная")
                    ThemeManager.setTheme(requireContext(), ThemeMode.NIGHT)
                }
                R.id.radioButton1 -> {
                    Analytics.trackThemeSelected("Светлая")
                    ThemeManager.setTheme(requireContext(), ThemeMode.LIGHT)
                }
            }
            (requireActivity() as PreferencesForm).applyThemeChange()
        }
    }

    // При включённом переключателе "как в системе" выбор радиокнопок ничего не делает
    fun bindNoOpThemeListener(view: View) {
        view.findViewById<RadioGroup>(ViewIds.themesBtns).setOnCheckedChangeListener { _, _ -> }
    }
}
