/*
 * Fixed drawable ids for the test screen; the paired entries give both looks of a toggle.
 */
package app.core

import androidx.annotation.DrawableRes
import org.fenromex.pdd.R

/**
 * Icon resource ids of the test screen's buttons.
 */
object DrawableRes3 {
    /**
     * Auto speech and favourite each have an on and an off icon, and the one shown follows the
     * current state.
     */
    @DrawableRes val autoSpeechOn: Int = R.drawable.ic_auto_speech_on
    @DrawableRes val autoSpeechOff: Int = R.drawable.ic_auto_speech_off
    @DrawableRes val favorite_active: Int = R.drawable.ic_menu_favorites_active
    @DrawableRes val favorite_inactive: Int = R.drawable.ic_menu_favorites_passive
    @DrawableRes val express: Int = R.drawable.express
    @DrawableRes val hazardPerception: Int = R.drawable.hazard_perception
    @DrawableRes val exam: Int = R.drawable.exam
}
