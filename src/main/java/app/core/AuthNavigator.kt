/*
 * openLogin starts RestorePurchasesFragment on the activity with "raystore" and an empty callback,
 * so nothing runs here when it finishes.
 */
package app.core

import androidx.appcompat.app.AppCompatActivity

/** Login to the web store: the app's restore by e-mail, which links this device to the customer's purchases. */
object AuthNavigator {
    fun openLogin(activity: AppCompatActivity) = RestorePurchasesFragment.start(activity, "raystore") {}
}
