/*
 * Forwards each lifecycle event it receives into a Compose MutableState; state is lateinit, so it
 * must be assigned before the first event arrives.
 */
package org.fenromex.pdd.util

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class ObserveAsStateObserver : LifecycleEventObserver {
    lateinit var state: MutableState<Lifecycle.Event>

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        state.value = event
    }
}
