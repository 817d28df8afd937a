package app.core

import androidx.fragment.app.DialogFragment

/**
 * The old screens' dialog that offers to buy the full version or watch an ad, shown under the tag
 * "DialogFragmentAdsOrBuy"; its screen closes it once the full version is owned.
 */
class DialogFragmentAdsOrBuy : DialogFragment() {
    /** Closes the dialog; throws IllegalStateException once the screen has saved its state. */
    fun closeDialog() = dismiss()
}
