/*
 * Turns AppsFlyer deep-link callbacks into a one-way flag. The listener is subscribed at
 * construction; for a found result it reads the deep link value and passes it to
 * handleDeepLinkValue. That method sets skipOnboarding to true only when the trimmed value is
 * exactly "skip_onboarding". No code here sets the flag back to false, so collectors see it latch
 * once set.
 */
package app.core

import com.appsflyer.AppsFlyerLib
import com.appsflyer.deeplink.DeepLinkListener
import com.appsflyer.deeplink.DeepLinkResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Wraps the AppsFlyer deep-link subscription.
 *
 * Emits `true` once the `skip_onboarding` deep link value has been seen.
 * The listener is registered when the handler is created.
 */
class DeepLinkHandler {
    private val _skipOnboarding = MutableStateFlow(false)
    val skipOnboarding = _skipOnboarding.asStateFlow()

    init {
        // Subscribing at construction lets deep links delivered from then on reach the flag.
        registerDeepLinkListener()
    }

    fun handleDeepLinkValue(deepLinkValue: String?) {
        if (deepLinkValue.isNullOrBlank()) {
            Logger.d("Deep link value is null or blank")
            return
        }
        // Trimming lets a padded value such as " skip_onboarding " still match; any other
        // non-blank value is ignored without a log line.
        val value = deepLinkValue.trim()
        if (value == "skip_onboarding") {
            _skipOnboarding.value = true
        }
    }

    fun registerDeepLinkListener() {
        val deepLinkListener = DeepLinkListener{ result ->
            when (result.status) {
                DeepLinkResult.Status.FOUND -> {
                    Logger.d("Deep link found")
                    val deepLinkObj = result.deepLink

                    // If logging the deep link object throws, the callback ends before the value
                    // is read, so the flag stays unchanged.
                    try {
                        Logger.d("The DeepLink data is: $deepLinkObj")
                    } catch (e: Exception) {
                        Logger.e("There's been an error: $e")
                        return@DeepLinkListener
                    }

                    try {
                        val deepLinkValue = deepLinkObj.deepLinkValue
                        Logger.d("The DeepLink will route to: $deepLinkValue")
                        handleDeepLinkValue(deepLinkValue)
                    } catch (e: Exception) {
                        Logger.e("There's been an error: $e")
                        return@DeepLinkListener
                    }
                }

                DeepLinkResult.Status.NOT_FOUND -> {
                    Logger.d("Deep link not found")
                    return@DeepLinkListener
                }

                else -> {
                    // Any status other than FOUND or NOT_FOUND is only logged as an error and
                    // leaves the flag as it is.
                    val dlError = result.error
                    Logger.e("Deep link error: $dlError")
                    return@DeepLinkListener
                }
            }
        }

        AppsFlyerLib.getInstance().subscribeForDeepLink(deepLinkListener)
    }
}
