/*
 * Wraps the AppMetrica SDK in a tracker that the companion create builds and activates at once.
 * Activation sets up the SDK with logging, activity auto-tracking, the user profile ID and push.
 * It then requests startup parameters so that StartupParamsListener can pass the device ID hash to
 * the callback. After that, events go straight to AppMetrica, while each counter or custom
 * attribute is sent as a user profile holding that one update.
 */
package app.core

import android.app.Application

import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig
import io.appmetrica.analytics.profile.Attribute
import io.appmetrica.analytics.profile.UserProfile
import io.appmetrica.analytics.push.AppMetricaPush

/**
 * The constructor is private, so instances come only from create, which activates the SDK before
 * returning the tracker.
 */
class AppMetricaTracker private constructor() {

    fun init(app: Application, userId: String, deviceId: String, shouldLog: Boolean,callback: ((String) -> Unit)?) {
        activateSdk(app, userId, callback)
    }

    private fun activateSdk(application: Application, userId: String,callback: ((String) -> Unit)?) {
        val config = AppMetricaConfig
            .newConfigBuilder("YOUR_APPMETRICA_API_KEY")

            .withLogs()
            .build()

        AppMetrica.activate(application, config)
        AppMetrica.enableActivityAutoTracking(application)
        AppMetrica.setUserProfileID(userId)
        AppMetricaPush.activate(application)
        AppMetrica.requestStartupParams(application,
            StartupParamsListener(callback),
            listOf("appmetrica_device_id_hash"));
    }

    fun trackEvent(event: String) {
        AppMetrica.reportEvent(event)
    }

    fun trackEventWithParams(event: String, params: Map<String, Any?>) {
        AppMetrica.reportEvent(event, params)
    }

    /**
     * withDelta adds to the counter instead of setting it, e.g. two calls with count 3 raise it by
     * 6.
     */
    fun trackCounter(name: String, count: Int) {
        val profile = UserProfile.newBuilder().apply (
            Attribute.customCounter(name).withDelta(count.toDouble())
        ).build()

        AppMetrica.reportUserProfile(profile)
    }

    fun setStringAttribute(name: String, value: String) {
        val profile = UserProfile.newBuilder().apply (
            Attribute.customString(name).withValue(value)
        ).build()

        AppMetrica.reportUserProfile(profile)
    }

    fun setNumberAttribute(name: String, value: Int) {
        val profile = UserProfile.newBuilder().apply (
            Attribute.customNumber(name).withValue(value.toDouble())
        ).build()

        AppMetrica.reportUserProfile(profile)
    }

    companion object {
        fun create(app: Application, userId: String, deviceId: String, shouldLog: Boolean, callback: ((String) -> Unit)?): AppMetricaTracker {
            return AppMetricaTracker().apply {
                init(app, userId, deviceId, shouldLog, callback)
            }
        }
    }

}
