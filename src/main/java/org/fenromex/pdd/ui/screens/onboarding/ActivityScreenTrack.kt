/*
 * Chooses the component entry by the runtime class of the refund page, using generatedComponent
 * cast to ActivityComponent.
 */
package org.fenromex.pdd.ui.screens.onboarding

import app.core.ActivityComponent
import org.fenromex.pdd.ui.activities.base.ExamActivity

/**
 * Base of the two refund pages. Injects the page once, when its context first becomes available,
 * through the activity component's entry for that page.
 */
abstract class ActivityScreenTrack : ExamActivity() {

    override fun inject() {
        if (!injected) {
            injected = true
            val component = generatedComponent() as ActivityComponent
            // A subclass that matches neither branch gets no injection, yet the flag stays set.
            when (this) {
                is ActivityRefund -> component.injectRefund(this)
                is ActivityRefundHelp -> component.injectRefundHelp(this)
            }
        }
    }
}
