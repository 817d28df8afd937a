/*
 * Decides whether ads show, counts watched ads in the default preferences, and picks which ad
 * network to use. The network starts from the mediation flag, and every remote config update
 * collected in the given scope picks it again. Under mediation, each pick rolls a random number
 * against the remote Yandex chance. Recording a watched ad also raises the analytics counter and,
 * outside mediation, reports the ad to the tracker.
 */
package app.core

import android.app.Application
import com.exam.data.remote_config.RemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.random.Random

class AdsManager(
	private val app: Application,
	private val remoteConfig: RemoteConfig,
	private val appInfo: AppInfo,

	scope: CoroutineScope,
	private val appsFlyerAnalytics: ResultsEventTracker,
) {
	init {
		remoteConfig.updates
			.onEach {
				updateAdNetwork()
			}
			.launchIn(scope)
	}

	/**
	 * Ads show only when all three hold: the user is not premium, the device is not a test device,
	 * and the ads-disabled flag is off.
	 */
	fun shouldShowAds(isPremium: Boolean) = !isPremium && !appInfo.isTestDevice(app) && !FeatureFlags.isAdsDisabled

	// Number of ads user has watched
	private val watchedAdsPrefKey = "pref_watched_ads_count"

	fun getWatchedAdsCount(): Int =
		DensityUtils
			.getDefaultPrefs(
				app,
			)
			.getInt(watchedAdsPrefKey, 0)

	fun recordWatchedAd() {
		val prefs = DensityUtils.getDefaultPrefs(app)
		val cur = prefs.getInt(watchedAdsPrefKey, 0)
		prefs.edit().putInt(watchedAdsPrefKey, cur + 1).apply()

		Analytics.incrementAdsWatched()
		// Track on ads watched
		if (!FeatureFlags.isYandexMediation) {
			appsFlyerAnalytics.trackAdShown()
		}
	}

	/**
	 * Before the first config update this is never Yandex, because only updateAdNetwork rolls the
	 * chance.
	 */
	var adNetwork: AdNetwork = if (FeatureFlags.isYandexMediation) {
		AdNetwork.YandexMediation
	} else {
		AdNetwork.Admob
	}
		private set

	private fun updateAdNetwork() {
		adNetwork = if (FeatureFlags.isYandexMediation) {
			// The roll is in [0, 1), so a chance of 0.3 picks Yandex for a roll of 0.25 and keeps
			// YandexMediation for 0.7; a chance of 1 always picks Yandex.
			if (Random.nextDouble() < remoteConfig.shareSettings.yandexAdChance) {
				AdNetwork.Yandex
			} else {
				AdNetwork.YandexMediation
			}
		} else {
			AdNetwork.Admob
		}
	}

	companion object {
		/** The older ServerData's call once it has read the server's ad settings: starts the ad SDK. */
		fun init(ctx: android.content.Context) = AdsInitializer().initialize(ctx)
	}
}
