package app.core

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/** Shows the older screens' dialogs. */
object DialogHelper {
    fun show(activity: FragmentActivity, dialog: DialogFragment) = showDialog(dialog, activity)
}
