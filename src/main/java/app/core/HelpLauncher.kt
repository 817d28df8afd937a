/*
 * Starts WriteDevelopersForm from the given activity, with no extras and no result expected.
 */
package app.core

import android.app.Activity
import android.content.Intent
import org.fenromex.pdd.ui.fragments.WriteDevelopersForm

/** The settings' help button: writing to the developers. */
object HelpLauncher {
    fun launch(activity: Activity) {
        activity.startActivity(Intent(activity, WriteDevelopersForm::class.java))
    }
}
