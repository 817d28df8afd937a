/*
 * Reports failed AppsFlyer requests to Crashlytics as an IllegalStateException with the code and
 * description, unless the code is 40 or BLOCK_NON_TEST_EVENTS is enabled.
 */
package app.core

import com.appsflyer.attribution.AppsFlyerRequestListener
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics

class AppsFlyerErrorListener() : AppsFlyerRequestListener {
  override fun onSuccess() {}

  override fun onError(code: Int, errorDesc: String) {
    if (code == 40) return
    if (FeatureFlags.BLOCK_NON_TEST_EVENTS.isEnabled()) {return}
    val e = IllegalStateException("AppsFlyer error, code: $code, desc: $errorDesc")
    Firebase.crashlytics.recordException(e)
  }
}
