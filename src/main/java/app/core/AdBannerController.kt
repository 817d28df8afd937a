/*
 * Decides from the licence flag and the test mode whether the result screen's ad area and its
 * remove-ads button are visible, and wires that button to the paywall.
 */
package app.core

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import org.fenromex.pdd.ui.screens.buypremium.BuyPremiumActivity

/**
 * The ad place of the older result screen: users without a licence see it outside onboarding; no ad
 * is loaded into it here (the ad stand-ins have none).
 */
class AdBannerController {

    fun setupBanner(act: Activity, container: ViewGroup, bottomPadding: View, testMode: TestMode, isProUser: Boolean) {
        // Example: a free user in any mode except Onboarding gets shown = true. A pro user, or any
        // user in onboarding, gets false, and both the container and the padding view under it are
        // hidden.
        val shown = !isProUser && testMode != TestMode.Onboarding
        container.setVisible(shown)
        bottomPadding.setVisible(shown)
    }

    /** The button that takes the ads away opens the premium paywall. */
    fun setupDisableAdsButton(act: Activity, button: View, testMode: TestMode, isProUser: Boolean) {
        button.setVisible(!isProUser && testMode != TestMode.Onboarding)
        button.setOnClickListener { BuyPremiumActivity.start(act, "result_disable_ads", EntrySource.Common) }
    }
}
