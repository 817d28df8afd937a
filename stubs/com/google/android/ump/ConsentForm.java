// Stand-in for Google's User Messaging Platform (com.google.android.ump:user-messaging-platform), not served by Maven Central.
package com.google.android.ump;

import androidx.annotation.Nullable;

/**
 * Has no show method, unlike the library.
 */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        /** Called with null when the form was dismissed (or not needed), else with the error. */
        void onConsentFormDismissed(@Nullable FormError error);
    }
}
