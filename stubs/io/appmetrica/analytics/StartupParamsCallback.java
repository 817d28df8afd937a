// Stand-in for the AppMetrica SDK (io.appmetrica.analytics:analytics), not served by Maven Central.
package io.appmetrica.analytics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Answer to AppMetrica.requestStartupParams. */
public interface StartupParamsCallback {
    void onReceive(@Nullable Result result);

    void onRequestError(@NonNull Reason reason, @Nullable Result result);

    /**
     * This stub's Result holds only deviceIdHash, while the SDK's Result also reports the device
     * ID and UUID.
     */
    final class Result {
        @Nullable
        public final String deviceIdHash;

        public Result(@Nullable String deviceIdHash) {
            this.deviceIdHash = deviceIdHash;
        }
    }

    final class Reason {
        public static final Reason UNKNOWN = new Reason("UNKNOWN");
        public static final Reason NETWORK = new Reason("NETWORK");
        public static final Reason INVALID_RESPONSE = new Reason("INVALID_RESPONSE");

        @NonNull
        public final String value;

        public Reason(@NonNull String value) {
            this.value = value;
        }

        @NonNull
        @Override
        public String toString() {
            return value;
        }
    }
}
