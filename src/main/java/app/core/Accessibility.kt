/*
 * Sends a single announcement event through the system accessibility manager.
 */
package app.core

import android.content.Context
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager

/**
 * Spoken feedback for changes that have no focused view of their own.
 */
object Accessibility {
    /**
     * Has the screen reader speak [text]; does nothing while no accessibility service is on.
     */
    fun announce(context: Context, text: CharSequence) {
        // A missing or unexpected service ends the call quietly.
        val manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager ?: return
        // Sending an event while accessibility is off throws IllegalStateException, so this check
        // must stay before the send.
        if (!manager.isEnabled) return
        @Suppress("DEPRECATION")
        val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
        event.text.add(text)
        manager.sendAccessibilityEvent(event)
    }
}
