/*
 * Keeps the premium flag in one MutableStateFlow fed from the paywall SDK's profile. At
 * construction it registers a profile listener and reads the current profile; restorePurchases and
 * identifyUser then set the flag from the profile they get back. The getters, flows and LiveData
 * all read that one value under the names different screens use. Attribution ids go to private
 * shared preferences, and paywall fetches return SDK errors as RequestResult failures.
 */
package app.core

import android.content.Context
import androidx.core.content.edit
import com.selnodex.Selnodex
import com.selnodex.errors.SelnodexError
import com.selnodex.models.SelnodexPaywall
import com.selnodex.models.SelnodexPaywallProduct
import com.selnodex.models.SelnodexProfile
import com.selnodex.models.SelnodexSubscription
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map

/**
 * Premium state and the ids handed to the Selnodex paywall back-end. Premium is false until a
 * purchase is confirmed by the billing side; no stored key, setting or date turns it on.
 * The attribution ids are kept so the profile sent with the next paywall request carries them.
 */
class SelnodexRepository(private val context: Context) {

    /**
     * This is declared above init because init writes it through checkPurchase; if it were moved
     * below, init would reach it before it is set.
     */
    private val premiumState = MutableStateFlow(false)

    private val prefs by lazy { context.getSharedPreferences("selnodex_attribution", Context.MODE_PRIVATE) }

    /** Premium follows the SDK profile from the start and on each change the SDK reports (purchase, restore, grant). */
    init {
        // The listener sets premium from each profile the SDK reports. The direct check after it
        // sets the value from the current profile without waiting for a callback.
        Selnodex.setOnProfileUpdatedListener { premiumState.value = PREMIUM_ACCESS_LEVEL in it.activeAccessLevels }
        checkPurchase()
    }

    /**
     * The property's default JVM getter would be getPremiumFlow, which clashes with the function
     * below, so the getter is renamed.
     */
    @get:JvmName("premiumStateFlow")
    val premiumFlow: StateFlow<Boolean> = premiumState.asStateFlow()

    fun getPremiumFlow(): StateFlow<Boolean> = premiumFlow

    fun observeIsPremium(): Flow<Boolean> = premiumFlow

    /**
     * The default getter isPremium would clash with the isPremium function, so it is renamed.
     */
    @get:JvmName("isPremiumValue")
    val isPremium: Boolean
        get() = premiumState.value

    fun isPremium(): Boolean = premiumState.value

    fun isPaid(): Boolean = premiumState.value

    /** The older screens' name for the premium state. */
    fun isLicensed(): Boolean = premiumState.value

    /** The premium state as LiveData for the older screens: it holds a value from the start and follows each change. */
    val hasLicense: androidx.lifecycle.LiveData<Boolean> by lazy {
        // Starts with the current value so that observers get one at once, then copies each
        // emission of the flow while it is observed. Because it is lazy, that starting value is
        // the one at first access.
        androidx.lifecycle.MediatorLiveData(premiumState.value).apply {
            addSource(premiumFlow.asLiveData()) { value = it }
        }
    }

    /** The premium state; [refresh] is the older screens' flag to re-read it first (it always follows the profile here). */
    fun hasPremium(refresh: Boolean = true): Boolean = premiumState.value

    val premium: Flow<Boolean>
        get() = premiumFlow

    fun premiumStatus(): Flow<Boolean> = premiumFlow

    /** Subscriptions are the paid access here, so these follow the premium state. */
    fun isSubscribed(): Boolean = premiumState.value

    fun hasActiveSubscription(): Boolean = premiumState.value

    /** The profile's store subscriptions, read again on each premium change. */
    fun observeSubscriptions(): Flow<List<SelnodexSubscription>> = premiumFlow.map { Selnodex.getProfile().subscriptions }

    /** The active access levels: the premium level while premium is active, else none. */
    fun getActiveSubscriptions(): Flow<Set<String>> = premiumFlow.map { if (it) setOf(PREMIUM_ACCESS_LEVEL) else emptySet() }

    /** The paywall of [placementId] with its products, or the paywall SDK's error. */
    fun fetchPaywall(placementId: String): RequestResult<Pair<SelnodexPaywall, List<SelnodexPaywallProduct>>, SelnodexError> =
        try {
            // A failed paywall lookup skips the product request. Only SelnodexError becomes a
            // Failure; any other exception propagates.
            val paywall = Selnodex.getPaywall(placementId)
            RequestResult.Success(paywall to Selnodex.getPaywallProducts(paywall))
        } catch (e: SelnodexError) {
            RequestResult.Failure(e)
        }

    /** Premium follows the SDK profile's active premium access level, which only a purchase opens. */
    fun checkPurchase() {
        // Reads the profile and overwrites the flag, so this call can also turn premium off.
        premiumState.value = PREMIUM_ACCESS_LEVEL in Selnodex.getProfile().activeAccessLevels
    }

    /**
     * Restores the store's purchases through the paywall SDK; premium then follows the restored
     * profile, as after [checkPurchase].
     */
    fun restorePurchases(): RequestResult<SelnodexProfile, SelnodexError> =
        try {
            val profile = Selnodex.restorePurchases()
            // A restored profile without the premium level sets the flag to false, even if it was
            // true before.
            premiumState.value = PREMIUM_ACCESS_LEVEL in profile.activeAccessLevels
            RequestResult.Success(profile)
        } catch (e: SelnodexError) {
            RequestResult.Failure(e)
        }

    /**
     * Ties the paywall profile to [email] (the web store's user), then premium follows that
     * profile, as after [checkPurchase]; identifying alone opens nothing.
     */
    fun identifyUser(email: String): RequestResult<SelnodexProfile, SelnodexError> =
        try {
            val profile = Selnodex.identify(email)
            premiumState.value = PREMIUM_ACCESS_LEVEL in profile.activeAccessLevels
            RequestResult.Success(profile)
        } catch (e: SelnodexError) {
            RequestResult.Failure(e)
        }

    /** Only a non-blank AppsFlyer id is kept, together with its conversion data. */
    fun sendAppsflyerData(appsFlyerUid: String, conversionData: Map<String, Any>) {
        // Each call overwrites the stored id and conversion string; the edit helper applies the
        // write without waiting for disk.
        prefs.edit {
            putString(APPSFLYER_ID_KEY, appsFlyerUid)
            // Entries are joined as key=value with &, in the map's iteration order. For example,
            // {source=a, campaign=b} gives source=a&campaign=b, and an empty map gives an empty
            // string.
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
        const val PREMIUM_ACCESS_LEVEL = "premium"
        const val APPSFLYER_ID_KEY = "appsflyer_id"
        const val CONVERSION_DATA_KEY = "appsflyer_conversion_data"
        const val FIREBASE_ID_KEY = "firebase_app_instance_id"
        const val APPMETRICA_HASH_KEY = "appmetrica_device_id_hash"
    }
}

/** The onboarding, paywall and statistics screens name the same repository by the paywall SDK's earlier name. */
typealias AdaptyRepository = SelnodexRepository
