/*
 * BillingHelper maps Subscription to "subs" and every other kind to "inapp".
 */
package ru.fenromex.analytics.purchases.data

/**
 * Kind of a product: a renewing subscription or a one-time in-app purchase.
 */
enum class PurchaseType {
    Subscription,
    InApp
}
