/*
 * Loads and shows a single interstitial ad through the Yandex Mobile Ads SDK and reports failures
 * to Crashlytics. loadAd must run first: its load listener stores the loaded ad in interstitialAd,
 * and showAd later attaches an event listener to that stored ad and shows it. Showing records the
 * watched ad with the AdsManager and stamps lastShownTime. Dismissal logs how long the ad was on
 * screen and clears the stored ad, so each loaded ad is shown at most once through showAd.
 */
package app.core

import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader
import org.joda.time.DateTime

class AdsHelper(
    private val adsManager: AdsManager,
    private val selnodexRepository: SelnodexRepository
) {
    private var interstitialAd: InterstitialAd? = null
    private var loader: InterstitialAdLoader? = null
    private var adShown = false
    /**
     * Start time of the current showing, used on dismissal to work out the seconds spent on
     * screen.
     */
    private var lastShownTime = DateTime.now()

    fun loadAd(act: AppCompatActivity, testMode: TestMode) {
        // No load happens for premium users, as judged by AdsManager, or in onboarding test mode,
        // so showAd then finds no ad and does nothing.
        if (adsManager.shouldShowAds(selnodexRepository.isPremium) && testMode != TestMode.Onboarding) {
            val useMediationAdId = adsManager.adNetwork == AdNetwork.YandexMediation

            loader = InterstitialAdLoader(act).apply {
                setAdLoadListener(object : InterstitialAdLoadListener {
                    override fun onAdFailedToLoad(adError: AdRequestError) {
                        Firebase.crashlytics.recordException(
                            AdFailureException(AdFormat.Interstitial, AdStage.Load, adError.description, adError.code)
                        )
                    }

                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        this@AdsHelper.interstitialAd = interstitialAd
                        adShown = true
                    }
                })
            }

            // The ad unit id is chosen by whether AdsManager reports the mediation network.
            val adId =
                if (useMediationAdId) "YANDEX_MEDIATION_AD_UNIT_ID" else "YANDEX_INTERSTITIAL_AD_UNIT_ID"
            // loader was assigned just above, so the non-null assertion holds here.
            loader!!.loadAd(AdRequestConfiguration.Builder(adId).build())
        }
    }

    fun showAd(act: AppCompatActivity) {
        interstitialAd?.apply {
            setAdEventListener(object : InterstitialAdEventListener {
                override fun onAdImpression(data: ImpressionData?) {}

                override fun onAdShown() {
                    adShown = true
                    lastShownTime = DateTime.now()
                    adsManager.recordWatchedAd()
                }

                override fun onAdClicked() {}

                override fun onAdDismissed() {
                    Analytics.logAdsCloseClicked(
                        ((DateTime.now().minus(lastShownTime.millis).millis) / 1000).toInt()
                    )
                    interstitialAd?.setAdEventListener(null)
                    // Dropping the reference means showAd does nothing until another loadAd
                    // completes.
                    interstitialAd = null
                }

                override fun onAdFailedToShow(adError: AdError) {
                    Logger.error("Cannot show ad: code " + adError.description)
                    Firebase.crashlytics.recordException(
                        AdFailureException(
                            AdFormat.Interstitial,
                            AdStage.Show,
                            adError.description,
                            -1
                        )
                    )
                }
            })
            show(act)
        }
    }
}
