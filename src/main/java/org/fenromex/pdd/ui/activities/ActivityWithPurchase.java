/*
 * Base activity that owns an in-app billing helper and ties it to the activity lifecycle. onCreate
 * builds the helper and a broadcast receiver: the helper's callbacks store the full-version flag,
 * report completed purchases and call the subclass's onBillingReady, and the receiver re-queries
 * purchases when a purchase-update broadcast arrives. launchPurchase stores the caller's listener
 * in a shared field, which the success callback later hands to analytics. The receiver is
 * registered in onResume and unregistered in onPause, and the helper is disposed in onDestroy.
 */
package org.fenromex.pdd.ui.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import app.core.Analytics;
import app.core.BuildFlags;
import app.core.DeviceUtils;
import app.core.Logger;
import app.core.ProductCatalog;
import app.core.PurchasePrefs;

import org.fenromex.pdd.lite.R;

import ru.fenromex.analytics.billing.BillingHelper;
import ru.fenromex.analytics.purchases.data.PurchaseDescription;

public abstract class ActivityWithPurchase extends AnalyticsActivity {
    public BillingHelper billingClient;
    public Context appContext;
    public BroadcastReceiver purchaseReceiver;
    public Analytics.PurchaseListener purchaseListener;

    /**
     * These static accessors let the anonymous billing callbacks below read fields of the
     * enclosing activity.
     */
    public static Context getAppContext(ActivityWithPurchase purchase) {
        return purchase.appContext;
    }

    public static BillingHelper getBillingClient(ActivityWithPurchase purchase) {
        return purchase.billingClient;
    }

    public static Analytics.PurchaseListener getPurchaseListener(ActivityWithPurchase purchase) {
        return purchase.purchaseListener;
    }

    public abstract void onBillingReady(final Context ctx);

    abstract public void showMessage(int title, int message);

    /**
     * Запускает покупку продукта
     * @param productId ID покупаемого продукта
     * @param listener обратный вызов после окончания покупки
     */
    public void launchPurchase(String productId, Analytics.PurchaseListener listener) {
        // Without a network the purchase is not started, and the subclass shows the connection
        // message instead.
        if(!DeviceUtils.isNetworkAvailable(appContext)) {
            showMessage(R.string.need_network_title, R.string.iab_connection_failed_message_exam);
            return;
        }
        PurchaseDescription product = ProductCatalog.getProduct(productId);
        // Kept in a field because the result arrives later in onPurchaseSuccess; a second launch
        // before then replaces the earlier listener.
        purchaseListener = listener;
        billingClient.purchase(this, product, "about_app_btn");
    }

    /**
     * Called when the activity is finishing.
     */
    @Override
    public void onDestroy() {
        if (billingClient != null) {
            billingClient.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        if (billingClient == null) {
            return;
        }
        // The superclass receives the result only when the billing helper reports that it handled
        // the request.
        if (billingClient.handleActivityResult(requestCode, resultCode, intent)) {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();

        final boolean shouldUseDeviceId = BuildFlags.Companion.shouldUseDeviceId();

        // When the build uses the device ID, neither the billing helper nor the receiver is
        // created, so both fields stay null.
        if (shouldUseDeviceId) {
            return;
        }

        billingClient = new BillingHelper(
                appContext,
                ProductCatalog.getPublicKey(),
                ProductCatalog.getProducts()) {
            @Override
            public void onPurchaseSuccess(final PurchaseDescription item, final String signature, final String signedData) {
                Logger.log("IAP onPurchaseSuccess");
                Logger.log("IAP signature: " + signature);
                Logger.log("IAP data: " + signedData);
                // Only the "full_version" SKU sets the preference here; onDataUpdated then
                // re-reads the owned state anyway.
                if (item.getSku().equals("full_version")) {
                    PurchasePrefs.setFullVersion(appContext, true);
                }
                Analytics.onPurchaseCompleted(purchaseListener);
                onDataUpdated(appContext);
                Toast.makeText(getAppContext(ActivityWithPurchase.this), R.string.thanks_for_purchase_message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPurchaseCancelled() {
            }

            @Override
            public void onDataUpdated(final Context context) {
                Logger.log("IAP onIABDataUpdated");
                // Re-reads ownership of "full_version" from the helper, so the stored flag can be
                // turned off here as well as on.
                final boolean isNewPurchase = getBillingClient(ActivityWithPurchase.this).isPurchased(context, ProductCatalog.getProduct("full_version"));
                PurchasePrefs.setFullVersion(context, isNewPurchase);
                onBillingReady(context);
            }

            @Override
            public void onIabError(final int titleRes, final int messageRes) {
                Logger.log("IAP error " + getAppContext(ActivityWithPurchase.this).getResources().getString(titleRes));
                final AlertDialog alertDialog = new AlertDialog.Builder(ActivityWithPurchase.this).setCancelable(true).setTitle(titleRes).setMessage(messageRes).setPositiveButton("OK", (dialogInterface, which) -> dismissDialog(dialogInterface, which)).create();
                alertDialog.setCanceledOnTouchOutside(true);
                // The dialog is built on the calling thread but shown on the UI thread.
                runOnUiThread(() -> showDialogSafely(alertDialog));
            }

            private void dismissDialog(final DialogInterface dialogInterface, final int which) {
                dialogInterface.dismiss();
            }

            // An exception thrown while showing the dialog is logged instead of propagating.
            private void showDialogSafely(final AlertDialog alertDialog) {
                try {
                    alertDialog.show();
                } catch (Exception ex) {
                    Logger.logError("IAP dialog show failed", ex);
                }
            }
        };

        purchaseReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Any purchase-update broadcast triggers a fresh query of every catalog product,
                // with a null third argument.
                billingClient.queryPurchases(context, ProductCatalog.getProducts(), null);
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering a receiver that is not registered throws, so that failure is logged and
        // ignored.
        try {
            ActivityWithPurchase.this.unregisterReceiver(purchaseReceiver);
        } catch (Exception ex) {
            Logger.logError("IAP unregistered purchasesUpdate failed", ex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered on every resume to match the unregister in onPause, so updates are received
        // only while the activity is in the foreground.
        ActivityWithPurchase.this.registerReceiver(purchaseReceiver, new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED"));
    }
}
