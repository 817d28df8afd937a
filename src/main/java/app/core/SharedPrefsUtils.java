/*
 * Removes every entry from a named preferences file opened in private mode and applies the change
 * asynchronously.
 */
package app.core;

import android.content.Context;

public abstract class SharedPrefsUtils {
    public static void clearPreferences(Context context, String str) {
        context.getSharedPreferences(str, 0).edit().clear().apply();
    }
}
