/*
 * Turns actions published by the push handler into screen changes: each non-null action opens an
 * activity, fragment, URL or navigation route, and then the handler is cleared.
 */
package app.core

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.fenromex.pdd.ui.screens.buypremium.BuyPremiumActivity
import org.fenromex.pdd.ui.screens.choosetest.ChooseTestActivity

class DeepLinkHandler2(
    val activity: AppCompatActivity,
    val scope: CoroutineScope,
    val activityPushHandler: PushHandler,
) {

    /**
     * Launches a collector in scope that runs until the scope or the flow ends; each call launches
     * another independent collector.
     */
    fun collectDeepLinks(navController: NavHostController) {
        activityPushHandler
            .actions
            .filterNotNull()
            .onEach { action ->
                when (action) {
                    DeepLinkAction.OpenDailyStreak -> NavigationHelper.showFragment(InfoPopupFragment(), activity)
                    DeepLinkAction.OpenTests -> {
                        ChooseTestActivity.launch(activity, 0)
                    }
                    is DeepLinkAction.OpenUrl -> AppIntents.openLinkOrBrowser(activity, action.url, null, "")
                    // Profile and daily-task links navigate inside the given NavHost instead of
                    // starting a new activity.
                    DeepLinkAction.OpenProfile -> navController.navigate(Destination.Settings.route)
                    DeepLinkAction.OpenDailyTask -> navController.navigate(Destination.LearningPlan.route)
                    DeepLinkAction.OpenPurchase -> BuyPremiumActivity.start(activity, "deeplink", EntrySource.Common)
                    DeepLinkAction.OpenPurchaseSale -> BuyPremiumActivity.start(activity, "deeplink", EntrySource.Sale)
               }
                // clear() runs after every branch, once the navigation or launch call has
                // returned.
                activityPushHandler.clear()
            }
            .launchIn(scope)
    }

}
