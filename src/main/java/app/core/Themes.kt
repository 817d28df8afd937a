/*
 * Holds a style resource id that Compose screens pass to platform widgets such as the date picker.
 */
package app.core

import androidx.annotation.StyleRes
import org.fenromex.pdd.R

/** Theme overlays of platform widgets shown inside Compose screens. */
object Themes {
    @StyleRes val datePickerTheme: Int = R.style.DatePickerTheme
}
