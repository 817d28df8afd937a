/*
 * Lookup and status helpers over device purchases and server-side subscription and in-app status
 * lists, where a null list acts like an empty one. The subscription predicates combine the flags
 * of one SubscriptionStatus, and every predicate except isTransferRequired is false when
 * alreadyOwned is set.
 */
package ru.fenromex.analytics.purchases.billing

import com.android.billingclient.api.Purchase
import ru.fenromex.analytics.purchases.data.InAppStatus
import ru.fenromex.analytics.purchases.data.SubscriptionStatus

/**
 * Returns the first purchase whose skus contain the given sku, or null for a null list or no
 * match.
 */
fun purchaseForSku(purchases:List<Purchase>?, sku: String):Purchase?
{
    if(purchases!=null)
    {
        for(purchase in purchases)
        {
            if(purchase.skus.contains(sku))
            {
                return purchase;
            }
        }
    }
    return null;
}

fun deviceHasGooglePlayPurchase(purchases:List<Purchase>?, sku: String):Boolean
{
    return purchaseForSku(purchases,sku)!=null
}

/**
 * Checks subscriptions before in-apps and returns true on the first sku equal to the given one.
 */
fun serverHasPurchase(subscriptions: List<SubscriptionStatus>?, inApps: List<InAppStatus>?, sku: String): Boolean
{
    if (subscriptions != null) {
        for (subscription in subscriptions) {
            if (subscription.sku.equals(sku)) {
                return true
            }
        }
    }
    if (inApps != null) {
        for (inapp in inApps) {
            if (inapp.sku.equals(sku)) {
                return true
            }
        }
    }
    return false;
}

/**
 * Returns the first status with an equal sku, or null.
 */
fun subscriptionForSku(subscriptions: List<SubscriptionStatus>?, sku: String): SubscriptionStatus?
{
    if (subscriptions != null) {
        for (subscription in subscriptions) {
            if (subscription.sku.equals(sku)) {
                return subscription
            }
        }
    }
    return null;
}

/**
 * Account hold and pause require an inactive entitlement, while restore and grace period require
 * an active one. Restore means the subscription is active but will not renew.
 */
fun isAccountHold(subscription: SubscriptionStatus?): Boolean
{
    return subscription!=null && !subscription.isEntitlementActive && subscription.isAccountHold && !subscription.alreadyOwned;
}

fun isPaused(subscription: SubscriptionStatus?): Boolean
{
    return subscription!=null && !subscription.isEntitlementActive && subscription.isPaused && !subscription.alreadyOwned;
}

fun isSubscriptionRestore(subscription: SubscriptionStatus?): Boolean
{
    return subscription!=null && subscription.isEntitlementActive && !subscription.willRenew && !subscription.alreadyOwned;
}

fun isGracePeriod(subscription: SubscriptionStatus?): Boolean
{
    return subscription!=null && subscription.isEntitlementActive && subscription.isGracePeriod && !subscription.alreadyOwned;
}

/**
 * True for any subscription with alreadyOwned set, regardless of its other flags.
 */
fun isTransferRequired(subscription: SubscriptionStatus?): Boolean
{
    return subscription!=null && subscription.alreadyOwned;
}
