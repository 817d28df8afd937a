/*
 * Builds a UserIdentity from three sources, all read again on every call: the stored user id,
 * DeviceIdentifier's device id and the UID AppsFlyerLib reports for this context.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.appsflyer.AppsFlyerLib;

import java.util.UUID;

/**
 * Builds the install's UserIdentity: the user id is a random UUID made on the first start and kept
 * in the default preferences, the device id is the hashed one of DeviceIdentifier, and the
 * AppsFlyer id is empty until AppsFlyer knows one.
 */
public final class AppPreferencesFactory {
    private static final String USER_ID_KEY = "pref_user_id";

    private AppPreferencesFactory() {
    }

    public static UserIdentity provide(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String userId = prefs.getString(USER_ID_KEY, null);
        // Only the first call on an install finds no id. Later calls read the saved one, so the id
        // stays the same until the app's data is cleared.
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            prefs.edit().putString(USER_ID_KEY, userId).apply();
        }
        // A null UID is passed on as the empty string, so UserIdentity never gets null here.
        String appsflyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
        return new UserIdentity(userId, DeviceIdentifier.INSTANCE.getDeviceId(context),
                appsflyerId == null ? "" : appsflyerId);
    }
}
