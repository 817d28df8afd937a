/*
 * Gathers colour resource ids in one object, so screens name them here rather than through R
 * fields. The object's own name hides the androidx ColorRes annotation inside it, which is why
 * every annotation here is written with its full package.
 */
package app.core

import org.fenromex.pdd.R

/**
 * Colour resource ids of the test screen: the timer badge by time zone, the answer states and the
 * answers selector tabs.
 */
object ColorRes {
    /**
     * Each value is a resource id, not a colour, so resolve it with a Context or colorResource
     * before drawing. Plain vals reach Java as getters on ColorRes.INSTANCE.
     */
    @androidx.annotation.ColorRes val timerDefault: Int = R.color.timer_default
    @androidx.annotation.ColorRes val timerAccent: Int = R.color.timer_accent
    @androidx.annotation.ColorRes val timerWarning: Int = R.color.timer_warning
    @androidx.annotation.ColorRes val timerDanger: Int = R.color.timer_danger
    @androidx.annotation.ColorRes val timerText: Int = R.color.timer_text

    /**
     * Correct and wrong selections each have a normal id and a Dark id; the choice between them is
     * left to the code that reads them.
     */
    @androidx.annotation.ColorRes val neutral: Int = R.color.answer_neutral
    @androidx.annotation.ColorRes val selectedHighlight: Int = R.color.answer_selected_highlight
    @androidx.annotation.ColorRes val correctSelected: Int = R.color.answer_correct_selected
    @androidx.annotation.ColorRes val correctSelectedDark: Int = R.color.answer_correct_selected_dark
    @androidx.annotation.ColorRes val wrongSelected: Int = R.color.answer_wrong_selected
    @androidx.annotation.ColorRes val wrongSelectedDark: Int = R.color.answer_wrong_selected_dark

    @androidx.annotation.ColorRes val selectedTabText: Int = R.color.selector_selected_tab_text
    @androidx.annotation.ColorRes val unselectedTabText: Int = R.color.selector_unselected_tab_text
    @androidx.annotation.ColorRes val selectedTabBackground: Int = R.color.selector_selected_tab_background

    @androidx.annotation.ColorRes val screenshot_background: Int = R.color.screenshot_background

    // Marks of the fine properties, read from Java (Property), hence static fields.
    @JvmField @androidx.annotation.ColorRes val black: Int = R.color.property_black
    @JvmField @androidx.annotation.ColorRes val red: Int = R.color.property_red
    @JvmField @androidx.annotation.ColorRes val violet: Int = R.color.property_violet
    @JvmField @androidx.annotation.ColorRes val fallback: Int = R.color.property_fallback
}
