/*
 * Returns a new TrustedBiddingData.Builder from the Android custom audience API on each call.
 */
package app.core;

import android.adservices.customaudience.TrustedBiddingData;

public abstract class TrustedBiddingDataBuilders {

    public static TrustedBiddingData.Builder newBuilder() {
        return new TrustedBiddingData.Builder();
    }
}
