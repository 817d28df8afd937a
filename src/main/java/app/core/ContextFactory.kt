/*
 * Builds a new FirstLaunchHintStore from an Android Context per call.
 */
package app.core

import android.content.Context

internal object ContextFactory {
  fun create(ctx: Context): FirstLaunchHintStore {
    val store = FirstLaunchHintStore(ctx)
    return store
  }
}
