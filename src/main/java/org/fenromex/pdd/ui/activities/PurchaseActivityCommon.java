package org.fenromex.pdd.ui.activities;

import android.content.Context;

import com.android.billingclient.api.SkuDetails;

import app.core.BillingProvider;
import app.core.ProductType;
import app.core.PurchaseManager;
import app.core.PurchaseParams;
import app.core.PurchaseSource;
import app.core.StatsTracker;
import ru.fenromex.analytics.purchases.IBilling;

/**
 * Base of the old screens that sell the full version: on every resume the user's access is checked
 * ({@link #onAccessChecked}); {@link #startPurchase} launches the store's purchase flow while the
 * app's billing knows the product, and the next resume checks the purchase again
 * ({@link #checkPurchaseOnResume}).
 */
public abstract class PurchaseActivityCommon extends AnalyticsActivity {

    /** Set when a purchase flow was launched, so the screen re-checks the purchase when back. */
    public boolean checkPurchaseOnResume = false;

    /** Called after a purchase changed what the user owns. */
    public abstract void onPurchaseUpdated();

    /** The user's access was checked; screens react to the full version being owned. */
    protected void onAccessChecked(Context context) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        onAccessChecked(this);
    }

    /** The full version's formatted store price, or "" while the store has not given it. */
    public String getFullVersionPrice() {
        SkuDetails details = PurchaseManager.INSTANCE.getDetails(ProductType.FullVersion.INSTANCE);
        return details == null ? "" : details.f();
    }

    /** Launches the store's purchase flow for [sku]; nothing happens while billing does not know it. */
    public void startPurchase(String sku, PurchaseSource source, int requestCode) {
        IBilling billing = BillingProvider.instance.getCurrent();
        if (billing == null) return;
        SkuDetails details;
        try {
            details = billing.getDetails(sku);
        } catch (RuntimeException e) {
            return;
        }
        if (details == null) return;
        checkPurchaseOnResume = true;
        int code = billing.launchBillingFlow(this, new PurchaseParams(details));
        StatsTracker.INSTANCE.billingFlowLaunched(code, source.name());
    }
}
