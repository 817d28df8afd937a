/*
 * Shows a confirmation dialog that opens a store link when accepted. show builds the fragment with
 * the link in its arguments and attaches it under a fixed tag. onCreateDialog reads the link back
 * from those arguments when the positive button is pressed and hands a view intent to AppIntents.
 */
package app.core

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

class UpgradePrompt : DialogFragment() {

    companion object {
        /**
         * Отображение диалога с информацией о переходе в Google Play
         *
         * @param activity - текущий FragmentActivity
         * @param appLink - ссылка на приложение в Google Play
         */
        fun show(activity: FragmentActivity?, appLink: String?) {
            if (activity == null) {
                return
            }

            if (activity.isFinishing) {
                return
            }

            val fm = activity.supportFragmentManager
            // The tag lookup keeps a second call from stacking another dialog while one is already
            // attached.
            if (fm.findFragmentByTag("DialogFragmentInstallApp") == null) {
                val bundle = Bundle()
                // Passing the link through arguments rather than a field lets it survive when the
                // framework recreates the fragment, e.g. after rotation.
                bundle.putString("appLink", appLink)
                val fragment = UpgradePrompt()
                fragment.arguments = bundle
                fragment.show(fm, "DialogFragmentInstallApp")
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The negative button has no listener, so it only dismisses; the positive one builds an
        // ACTION_VIEW intent from the stored link.
        return AlertDialog.Builder(requireActivity())
            .setTitle("Штрафы ПДД")
            .setMessage("Открыть Google Play для установки приложения?")
            .setNegativeButton(CommonStrings.cancel, null)
            .setPositiveButton(CommonStrings.ok) { _, _ ->
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(arguments?.getString("appLink", ""))
                )
                AppIntents.launchIntent(requireActivity(), intent)
            }
            .create()
    }
}
