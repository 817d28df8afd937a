/*
 * Declares six extension functions on DefaultLifecycleObserver, one for each lifecycle event from
 * create to destroy; each takes the LifecycleOwner and has an empty body.
 */
package app.core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

public fun DefaultLifecycleObserver.onCreate(owner: LifecycleOwner) {
}

public fun DefaultLifecycleObserver.onStart(owner: LifecycleOwner) {
}

public fun DefaultLifecycleObserver.onResume(owner: LifecycleOwner) {
}

public fun DefaultLifecycleObserver.onPause(owner: LifecycleOwner) {
}

public fun DefaultLifecycleObserver.onStop(owner: LifecycleOwner) {
}

public fun DefaultLifecycleObserver.onDestroy(owner: LifecycleOwner) {
}
