// Stand-in for Google Play Billing (com.android.billingclient:billing), not served by Maven Central.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Play Billing client. The stand-in store offers only the products a test publishes
 * ({@link #publishForTest}) and holds only the purchases a test makes ({@link #purchaseForTest});
 * a purchase flow launched by the app ends cancelled, so users stay unpaid. Connecting answers OK
 * at once; acknowledged tokens are kept.
 */
public final class BillingClient {
    private static final Map<String, SkuDetails> products = new HashMap<>();
    private static final Map<String, List<Purchase>> purchases = new HashMap<>();
    private static final Set<String> acknowledged = new HashSet<>();
    private static final List<BillingClient> connected = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    @NonNull
    public static Builder newBuilder(@NonNull Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Answers OK synchronously, before returning; Play Billing answers only after binding to the
     * Play Store service.
     */
    public void startConnection(@NonNull BillingClientStateListener stateListener) {
        ready = true;
        synchronized (connected) {
            connected.add(this);
        }
        stateListener.onBillingSetupFinished(new BillingResult(0, ""));
    }

    public void endConnection() {
        ready = false;
        synchronized (connected) {
            connected.remove(this);
        }
    }

    /** The flow opens (OK); the stand-in store takes no payment, so it ends as cancelled by the user. */
    @NonNull
    public BillingResult launchBillingFlow(@NonNull Activity activity, @NonNull BillingFlowParams params) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchasesUpdated(new BillingResult(1, "cancelled"), null));
        return new BillingResult(0, "");
    }

    /** Details of the requested products that a test published; others are not found. */
    public void querySkuDetailsAsync(@NonNull SkuDetailsParams params, @NonNull SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        // The type in params is never read, so a published product is found under either type;
        // Play Billing filters by the requested type.
        synchronized (products) {
            for (String sku : params.getSkusList()) {
                if (products.containsKey(sku)) found.add(products.get(sku));
            }
        }
        responseListener.onSkuDetailsResponse(new BillingResult(0, ""), found);
    }

    /** The purchases of this type ("subs" or "inapp") that a test made. */
    public void queryPurchasesAsync(@NonNull String skuType, @NonNull PurchasesResponseListener responseListener) {
        List<Purchase> owned;
        synchronized (purchases) {
            owned = new ArrayList<>(purchases.containsKey(skuType) ? purchases.get(skuType) : Collections.emptyList());
        }
        responseListener.onQueryPurchasesResponse(new BillingResult(0, ""), owned);
    }

    public void acknowledgePurchase(@NonNull AcknowledgePurchaseParams params, @NonNull AcknowledgePurchaseResponseListener responseListener) {
        // Any token is answered OK, and queried purchases keep the acknowledged flag of their own
        // JSON, whereas Play Billing then reports them acknowledged.
        synchronized (acknowledged) {
            acknowledged.add(params.getPurchaseToken());
        }
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(0, ""));
    }

    /** Test hook: the store offers this product. */
    public static void publishForTest(@NonNull SkuDetails details) {
        synchronized (products) {
            products.put(details.getSku(), details);
        }
    }

    /** Test hook: the user bought this product; connected clients hear of it as after a finished flow. */
    public static void purchaseForTest(@NonNull String skuType, @NonNull Purchase purchase) {
        synchronized (purchases) {
            if (!purchases.containsKey(skuType)) purchases.put(skuType, new ArrayList<>());
            purchases.get(skuType).add(purchase);
        }
        List<BillingClient> clients;
        synchronized (connected) {
            clients = new ArrayList<>(connected);
        }
        for (BillingClient client : clients) {
            client.listener.onPurchasesUpdated(new BillingResult(0, ""), Collections.singletonList(purchase));
        }
    }

    /** Test hook: whether the app acknowledged this purchase token. */
    public static boolean isAcknowledgedForTest(@NonNull String purchaseToken) {
        synchronized (acknowledged) {
            return acknowledged.contains(purchaseToken);
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        @NonNull
        public Builder setListener(@NonNull PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        @NonNull
        public Builder enablePendingPurchases() {
            return this;
        }

        @NonNull
        public BillingClient build() {
            // Checks neither the listener nor enablePendingPurchases; Play Billing's build()
            // throws IllegalArgumentException when either is missing.
            return new BillingClient(listener);
        }
    }
}
