/*
 * Sets up the analytics and attribution SDKs at most once per process. init2 is guarded by
 * doneInit and stores the enabled flag. Depending on that flag and FeatureFlags, it configures
 * Facebook and AppsFlyer and then Firebase, and finally calls onSuccessInit. The AppsFlyer
 * conversion data and the Firebase app instance id arrive later through the callbacks passed in.
 * startAppsFlyer is a separate once-only step that needs an Activity and has its own guard,
 * independent of init2's.
 */
package app.core

import android.app.Activity
import android.content.Context
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.facebook.FacebookSdk
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.messaging.messaging

object AnalyticsInitializer {

    /**
     * Publicly writable. It holds the value from the first init2 call and stays true until init2
     * runs.
     */
    var analyticsEnabled: Boolean = true
    private var appsFlyerStarted = false
    private var doneInit = false

    fun init2(
        ctx: Context,
        newAnalyticsEnabled: Boolean,
        userId: String,
        onSuccessInit: () -> Unit,
        onAppsFlyerConversionDataReceived: (MutableMap<String, Any>) -> Unit,
        onFirebaseAppInstanceIdReceived: (String?) -> Unit
    ) {
        // A second call returns here without calling onSuccessInit, so the callbacks passed to it
        // are never used.
        if (doneInit) return

        doneInit = true
        analyticsEnabled = newAnalyticsEnabled

        if (!newAnalyticsEnabled) {
            // When the feature flag reports third-party tracking as disabled, Facebook and
            // AppsFlyer are skipped. Firebase is still configured inside this branch.
            if (!FeatureFlags.isThirdPartyTrackingDisabled()) {
                initFacebook()
                initAppsFlyer(ctx, onAppsFlyerConversionDataReceived)
            }

            initFirebase(userId, onFirebaseAppInstanceIdReceived)
        }

        // Called synchronously on the first call in either branch. It does not wait for the
        // instance id or the conversion data.
        onSuccessInit()
    }

    private fun initFacebook() {
        FacebookSdk.setAutoInitEnabled(true)
        FacebookSdk.fullyInitialize()
        FacebookSdk.setAutoLogAppEventsEnabled(true)
    }

    private fun initFirebase(
        userId: String,
        onInstanceIdReceived: (String?) -> Unit
    ) {
        Firebase.analytics.setAnalyticsCollectionEnabled(true)
        Firebase.crashlytics.setCrashlyticsCollectionEnabled(true)
        Firebase.crashlytics.setUserId(userId)

        Firebase.messaging.isAutoInitEnabled = true
        // The id is fetched asynchronously and only the success path is handled, so on failure the
        // callback never fires.
        Firebase.analytics.appInstanceId.addOnSuccessListener {
            it.invokeIfNotEmpty(onInstanceIdReceived)
        }
    }

    private fun initAppsFlyer(
        context: Context,
        onGetConversionData: (MutableMap<String, Any>) -> Unit
    ) {
        val appsFlyerListener = object : AppsFlyerConversionListener {
            // Only successful conversion data is forwarded. The failure and attribution callbacks
            // below do nothing.
            override fun onConversionDataSuccess(conversionData: MutableMap<String, Any>) {
                onGetConversionData(conversionData)
            }

            override fun onConversionDataFail(errorMessage: String?) {
            }

            override fun onAppOpenAttribution(attributionData: MutableMap<String, String>?) {
            }

            override fun onAttributionFailure(errorMessage: String?) {
            }
        }

        AppsFlyerLib.getInstance().init(
            "YOUR_APPSFLYER_DEV_KEY",
            appsFlyerListener,
            context
        )
    }

    fun startAppsFlyer(act: Activity) {
        // The flag is set before start runs, so any later call returns early even if start throws.
        if (appsFlyerStarted) return

        appsFlyerStarted = true
        AppsFlyerLib.getInstance().start(act, "YOUR_APPSFLYER_DEV_KEY", null)
    }

    /**
     * Both null and "" skip the callback, so the receiver only gets a non-empty id despite the
     * nullable parameter type.
     */
    private inline fun String?.invokeIfNotEmpty(onGetString: (String?) -> Unit) {
        if (!isNullOrEmpty()) onGetString(this)
    }
}
