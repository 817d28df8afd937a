/*
 * A stateless helper that changes only the given activity's window and keeps no reference to the
 * activity after the call.
 */
package app.core

import android.app.Activity
import androidx.core.view.WindowCompat

/** Window set-up of the older XML screens. */
object ActivityUtils {
    /** Lays the screen's views inside the system bars (the older layouts do not pad for them). */
    fun setupWindow(act: Activity) {
        WindowCompat.setDecorFitsSystemWindows(act.window, true)
    }
}
