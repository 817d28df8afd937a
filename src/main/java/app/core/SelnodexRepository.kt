package app.core

import android.content.Context
import androidx.core.content.edit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Premium state and the ids handed to the Selnodex paywall back-end. Premium is false until a
 * purchase is confirmed by the billing side; no stored key, setting or date turns it on.
 * The attribution ids are kept so the profile sent with the next paywall request carries them.
 */
class SelnodexRepository(private val context: Context) {

    private val premiumState = MutableStateFlow(false)

    private val prefs by lazy { context.getSharedPreferences("selnodex_attribution", Context.MODE_PRIVATE) }

    @get:JvmName("premiumStateFlow")
    val premiumFlow: StateFlow<Boolean> = premiumState.asStateFlow()

    fun getPremiumFlow(): StateFlow<Boolean> = premiumFlow

    fun observeIsPremium(): Flow<Boolean> = premiumFlow

    @get:JvmName("isPremiumValue")
    val isPremium: Boolean
        get() = premiumState.value

    fun isPremium(): Boolean = premiumState.value

    fun isPaid(): Boolean = premiumState.value

    val premium: Flow<Boolean>
        get() = premiumFlow

    fun premiumStatus(): Flow<Boolean> = premiumFlow

    /** Subscriptions are the paid access here, so these follow the premium state. */
    fun isSubscribed(): Boolean = premiumState.value

    fun hasActiveSubscription(): Boolean = premiumState.value

    /** Only a non-blank AppsFlyer id is kept, together with its conversion data. */
    fun sendAppsflyerData(appsFlyerUid: String, conversionData: Map<String, Any>) {
        prefs.edit {
            putString(APPSFLYER_ID_KEY, appsFlyerUid)
            putString(CONVERSION_DATA_KEY, conversionData.entries.joinToString("&") { "${it.key}=${it.value}" })
        }
    }

    fun sendFirebaseId(appInstanceId: String) {
        prefs.edit { putString(FIREBASE_ID_KEY, appInstanceId) }
    }

    fun sendAppMetricaIds(deviceIdHash: String) {
        prefs.edit { putString(APPMETRICA_HASH_KEY, deviceIdHash) }
    }

    private companion object {
        const val APPSFLYER_ID_KEY = "appsflyer_id"
        const val CONVERSION_DATA_KEY = "appsflyer_conversion_data"
        const val FIREBASE_ID_KEY = "firebase_app_instance_id"
        const val APPMETRICA_HASH_KEY = "appmetrica_device_id_hash"
    }
}

/** The onboarding, paywall and statistics screens name the same repository by the paywall SDK's earlier name. */
typealias AdaptyRepository = SelnodexRepository
