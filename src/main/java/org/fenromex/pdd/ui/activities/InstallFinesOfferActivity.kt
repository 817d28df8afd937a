package org.fenromex.pdd.ui.activities

import android.content.Context
import app.core.DensityUtils

/** The offer to install the fines app; the exam form only reads whether it is on screen. */
class InstallFinesOfferActivity {
    class Offer {
        fun isShown(context: Context): Boolean =
            DensityUtils.getDefaultPrefs(context).getBoolean("install_fines_offer_shown", false)
    }

    companion object {
        @JvmField
        val offer = Offer()
    }
}
