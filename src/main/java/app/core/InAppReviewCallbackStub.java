/*
 * Binder stub for the named in-app review callback interface; it decodes incoming transactions and
 * passes their payload to onResult.
 */
package app.core;

import android.os.Bundle;
import android.os.Parcel;

public abstract class InAppReviewCallbackStub extends BinderStubBase implements InAppReviewCallback {
    public InAppReviewCallbackStub() {
        super("com.google.android.play.core.inappreview.protocol.IInAppReviewServiceCallback");
    }

    @Override
    public final boolean dispatchTransaction(int transactionCode, Parcel data, Parcel reply, int flags) {
        // Only code 2 is handled; every other code returns false and is left unhandled.
        switch (transactionCode) {
            case 2:
                Bundle launchExtras = (Bundle) ParcelUtils.readParcelable(data, Bundle.CREATOR);
                // The parcel is fully read before onResult receives the Bundle.
                ParcelUtils.finishParcel(data);
                onResult(launchExtras);
                return true;
            default:
                return false;
        }
    }
}
