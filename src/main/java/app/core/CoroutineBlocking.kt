/*
 * Runs a plain blocking function inside a blocking event loop bound to a coroutine context, and
 * turns a thread interrupt into a cancellation.
 */
package app.core

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.withContext

fun <T> runBlocking(
    context: CoroutineContext,
    l: () -> T,
): T = runBlockingInterruptible(context, l)
/**
 * Switching to context first means l blocks a thread of that context's dispatcher, and the loop
 * registers the merged context.
 */
suspend fun <T> runBlockingSuspend(
    context: CoroutineContext = EmptyCoroutineContext,
    l: () -> T,
): T = withContext(context) { runBlocking(coroutineContext, l) }
// Runs [l] on the calling thread; an interrupt while it runs is turned into a cancellation.
fun <T> runBlockingInterruptible(
    context: CoroutineContext, l: () -> T,
): T = try {
        BlockingEventLoop().run { register(context.withEventLoop()); try { l() } finally { close() } }
    } catch (e: InterruptedException) {
        throw CancellationException("Blocking call was interrupted due to parent cancellation")
            .initCause(e)
    }
