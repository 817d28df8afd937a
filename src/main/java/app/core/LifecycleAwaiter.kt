/*
 * Suspends a coroutine until a Lifecycle reaches STARTED, returning at once if it already has;
 * otherwise it registers a temporary observer that resumes the continuation on onStart.
 */
package app.core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

internal abstract class LifecycleAwaiter {
  companion object {
    internal suspend fun awaitStarted(lifecycle: Lifecycle) {
      if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return

      var observer: LifecycleObserver? = null
      try {
        suspendCancellableCoroutine { cont: CancellableContinuation<Unit> ->
          observer = object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
              cont.resume(Unit)
            }
          }
          lifecycle.addObserver(observer!!)
        }
      } finally {
        // Runs after resume and on cancellation alike, so the observer never stays registered
        // after the call ends.
        observer?.let { lifecycle.removeObserver(it) }
      }
    }
  }
}
