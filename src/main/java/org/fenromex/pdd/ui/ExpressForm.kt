package org.fenromex.pdd.ui

import android.app.Activity
import org.fenromex.pdd.ExamApp
import org.fenromex.pdd.ui.screens.express.ExpressActivity

/** The old forms' way into express mode: the app's express screen, or its paywall when unpaid. */
object ExpressForm {
    fun start(activity: Activity) {
        ExpressActivity.start(activity, (activity.application as ExamApp).selnodexRepository.get().isPremium())
    }
}
