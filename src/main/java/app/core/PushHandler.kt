/*
 * The contract for turning push intents into one pending deep-link action at a time.
 */
package app.core

import android.content.Intent
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the deep-link action parsed from the latest push intent until [clear] marks it handled;
 * null means nothing is pending.
 */
interface PushHandler {
    val actions: StateFlow<DeepLinkAction?>

    /**
     * Accepts a null intent as well.
     */
    fun handleIntent(intent: Intent?)

    fun clear()
}
