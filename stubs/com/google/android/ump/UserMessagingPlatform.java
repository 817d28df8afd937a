// Stand-in for Google's User Messaging Platform (com.google.android.ump:user-messaging-platform), not served by Maven Central.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

/**
 * No consent server and no ads are used, so no consent form is ever required: a consent info
 * update succeeds with CONSENT_STATUS_NOT_REQUIRED, and loadAndShowConsentFormIfRequired shows
 * nothing and reports a null error. Callbacks run on the main thread.
 */
public final class UserMessagingPlatform {
    /**
     * One object shared by every context and back to unknown in each process, whereas the library
     * keeps the status between launches.
     */
    private static final ConsentInformation INFO = new ConsentInformation() {
        private int status = CONSENT_STATUS_UNKNOWN;

        @Override
        public void requestConsentInfoUpdate(@NonNull Activity activity, @NonNull ConsentRequestParameters params,
                                             @NonNull OnConsentInfoUpdateSuccessListener onSuccess,
                                             @NonNull OnConsentInfoUpdateFailureListener onFailure) {
            synchronized (this) {
                // The parameters are ignored and the failure listener is never called.
                status = CONSENT_STATUS_NOT_REQUIRED;
            }
            new Handler(Looper.getMainLooper()).post(onSuccess::onConsentInfoUpdateSuccess);
        }

        @Override
        public synchronized int getConsentStatus() {
            return status;
        }

        @Override
        public synchronized boolean canRequestAds() {
            return status == CONSENT_STATUS_NOT_REQUIRED || status == CONSENT_STATUS_OBTAINED;
        }
    };

    private UserMessagingPlatform() {
    }

    @NonNull
    public static ConsentInformation getConsentInformation(@NonNull Context context) {
        return INFO;
    }

    public static void loadAndShowConsentFormIfRequired(@NonNull Activity activity,
                                                        @NonNull ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }
}
