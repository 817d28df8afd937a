/*
 * Keeps two counters in the default shared preferences: finished exams and shown ads. Ads depend
 * on the finished-exam count together with the version and ad flags. Callers report each event
 * through onExamFinished and onAdShown.
 */
package app.core

import android.content.Context

/** When the old exam form may show an interstitial ad, and which network serves it. */
class AdController {
    companion object {
        private const val SHOWN_KEY = "pref_interstitial_shown_count"
        private const val FINISHED_KEY = "pref_exams_finished_count"

        /** Ads are shown only to users without the full version, and only after a finished exam. */
        fun canShowAd(context: Context): Boolean =
            !FeatureFlags.isFullVersion() && !FeatureFlags.isAdsDisabled &&
                DensityUtils.getDefaultPrefs(context).getInt(FINISHED_KEY, 0) > 0

        /**
         * The network choice follows only the locale flag.
         */
        fun useYandex(): Boolean = FeatureFlags.isRussianLocale()

        fun onAdShown(context: Context) {
            val prefs = DensityUtils.getDefaultPrefs(context)
            prefs.edit().putInt(SHOWN_KEY, prefs.getInt(SHOWN_KEY, 0) + 1).apply()
        }

        /**
         * The first call raises the count from 0 to 1, which is what lets canShowAd return true.
         */
        fun onExamFinished(context: Context) {
            val prefs = DensityUtils.getDefaultPrefs(context)
            prefs.edit().putInt(FINISHED_KEY, prefs.getInt(FINISHED_KEY, 0) + 1).apply()
        }
    }
}
