/*
 * Links a coroutine to the channel it produces into. The file-level suppressions let it extend the
 * library's internal channel coroutine. The two true flags passed to the base class are its
 * parent-job and active arguments, so the coroutine starts active and attached to its parent.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.core

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelCoroutine
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.handleCoroutineException
import kotlin.coroutines.CoroutineContext

/**
 * Coroutine of a producer: it is the [channel] it fills. Its completion closes the channel, and a
 * failure closes it with the cause.
 */
internal class ProducerCoroutine<E>(parentContext: CoroutineContext, channel: Channel<E>) :
    ChannelCoroutine<E>(parentContext, channel, true, true), ProducerScope<E> {
    override val isActive: Boolean
        get() = super.isActive

    override fun onCompleted(value: Unit) {
        _channel.close()
    }

    /** A cause the channel did not take (already closed) goes to the context's exception handler. */
    override fun onCancelled(cause: Throwable, handled: Boolean) {
        val processed = _channel.close(cause)
        // The cause is reported only when neither the channel nor a parent took it.
        if (!processed && !handled) handleCoroutineException(context, cause)
    }
}
