/*
 * Turns each settings-screen event into an action. Actions include opening settings sub-screens or
 * other activities, firing share, rating, support, subscription and privacy intents (most of them
 * after an analytics call), and reporting purchase-restore results with toasts. The hosting
 * activity is the context for every navigation, intent and toast, so the handler is tied to that
 * activity's lifetime. Subscription management is the only branch that runs asynchronously.
 */
package app.core

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.exam.data.remote_config.RemoteConfig
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.fenromex.pdd.ui.screens.aboutapp.AboutAppActivity
import org.fenromex.pdd.ui.screens.buypremium.BuyPremiumActivity
import org.fenromex.pdd.ui.screens.choosestate.ChooseStateActivity
import org.fenromex.pdd.ui.screens.editprofile.EditProfileActivity
import org.fenromex.pdd.ui.screens.settings.SettingsActivity

/**
 * Обработчик событий настроек.
 */
class SettingsEventHandler(
    private val activity: AppCompatActivity,
    private val leaderboardSharedPrefsStorage: LeaderboardSharedPrefsStorage,
    private val remoteConfig: RemoteConfig,
    private val selnodexRepository: SelnodexRepository,
    private val userId: UserIdentity,
) {

    /**
     * Everything runs on the caller's thread except ManageSubscriptionClick, which launches a
     * coroutine and returns at once.
     */
    fun handleEvent(event: SettingsEvent) {
        when (event) {
            SettingsEvent.DeveloperSettingsClick -> {
                // The developer, test, notifications and theme screens all share SettingsActivity
                // and differ only in the SettingsType passed.
                SettingsActivity.start(activity, SettingsType.Dev)
            }

            SettingsEvent.ShareTheAppClick -> {
                Analytics.logProfileShareClicked()
                AppIntents.shareImageWithText(activity, remoteConfig)
            }

            SettingsEvent.RateTheAppClick -> {
                Analytics.logProfileRateClicked()
                AppIntents.openMarketPage(activity)
            }

            SettingsEvent.WriteToUsClick -> {
                Analytics.logWriteToUsClicked()
                // The user identity and the user ID stored by the leaderboard storage are both
                // passed, so the support email carries each of them.
                AppIntents.sendSupportEmail(
                    activity,
                    "",
                    userId.userId,
                    leaderboardSharedPrefsStorage.getUserId()
                )
            }

            SettingsEvent.TestsSettingsClick -> {
                SettingsActivity.start(activity, SettingsType.Test)
            }

            is SettingsEvent.RestoreFailed -> {
                // Для NothingToRestore обработку берёт на себя PurchaseRestorer
                if (event.error.toPurchaseErrorKind() == PurchaseErrorKind.NothingToRestore) {
                    // This starts a new restore tagged with the "settings" source. Only its error
                    // callback is handled here, and it shows the generic error toast.
                    app.core.PurchaseRestorer.restorePurchases(
                        activity = activity,
                        source = "settings",
                        onError = {
                            showGenericErrorToast()
                        }
                    )
                } else {
                    // Для других ошибок логируем и показываем сообщение по типу ошибки
                    Firebase.crashlytics.recordException(
                        Throwable("Restore purchases failed, reason: ${event.error}")
                    )
                    // Because the when is used as an expression, it must cover every
                    // PurchaseErrorKind. For that reason it keeps a NothingToRestore arm even
                    // though the branch above takes that kind.
                    DensityUtils.showToast(
                        activity,
                        activity.getString(
                            when (event.error.toPurchaseErrorKind()) {
                                PurchaseErrorKind.ItemAlreadyOwned -> ScreenStrings.alreadyOwned
                                PurchaseErrorKind.TryAgainLater -> ScreenStrings.tryAgainLater
                                PurchaseErrorKind.NetworkError -> ScreenStrings.networkError
                                PurchaseErrorKind.NothingToRestore -> ScreenStrings.nothingToRestore
                            }
                        )
                    )
                }
            }

            is SettingsEvent.RestoreSuccess -> {
                showGenericErrorToast()
            }

            SettingsEvent.ResetStatisticsClick -> {
                // Adds the reset-statistics fragment over the current activity, with "settings"
                // stored under the "from" argument.
                NavigationHelper.addFragment(
                    ResetStatisticsFragment(), activity,
                    bundleOf("from" to "settings")
                )
            }

            SettingsEvent.NotificationsSettingsClick -> {
                SettingsActivity.start(activity, SettingsType.Notifications)
            }

            SettingsEvent.ChooseStateClick -> {
                ChooseStateActivity.start(activity, "settings")
            }

            SettingsEvent.ThemeSettingsClick -> {
                SettingsActivity.start(activity, SettingsType.Theme)
            }

            SettingsEvent.EditProfileClick -> {
                NavigationHelper.startActivityWithExtras(
                    activity, EditProfileActivity::class.java
                )
            }

            SettingsEvent.ManageSubscriptionClick -> {
                // Runs in the activity's lifecycleScope, so the lookup is cancelled if the
                // activity is destroyed first. Only the first emission of the subscriptions flow
                // is read, and from it only the first product ID. For example, subscriptions [A,
                // B] open A's page. An empty list, a flow that ends without emitting, or a blank
                // ID opens nothing and shows the user no message.
                activity.lifecycleScope.launch {
                    // Берём ID продукта первой подписки
                    val activeSubscriptionId = selnodexRepository.observeSubscriptions()
                        .map { subscriptions -> subscriptions.map { it.vendorProductId } }
                        .firstOrNull()
                        ?.firstOrNull()

                    // Открываем страницу подписки, если ID известен
                    if (!activeSubscriptionId.isNullOrBlank()) {
                        AppIntents.openSubscriptionsPage(activity, activeSubscriptionId)
                    }
                }
            }

            SettingsEvent.GetPremiumClick -> {
                // Records the entry as coming from "profile" and uses the Common entry source.
                BuyPremiumActivity.start(
                    act = activity,
                    from = "profile",
                    placement = EntrySource.Common
                )
            }

            SettingsEvent.PrivacyPolicyClick -> {
                Analytics.logPrivacyPolicyClicked()
                AppIntents.openPrivacyPolicy(activity)
            }

            SettingsEvent.AboutTheAppClick -> {
                NavigationHelper.startActivityWithExtras(
                    activity, AboutAppActivity::class.java
                )
            }
        }
    }

    /**
     * Shows the generic error string as a short message over the activity. Both restore branches
     * use it.
     */
    private fun showGenericErrorToast() {
        DensityUtils.showToast(
            activity,
            activity.getString(ScreenStrings.genericError)
        )
    }
}
