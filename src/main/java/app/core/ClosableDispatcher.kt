/*
 * Base for closable coroutine dispatchers that expose their Executor; Key lets
 * context[ClosableDispatcher] return the context's dispatcher only when it is one.
 */
package app.core

import java.io.Closeable
import java.util.concurrent.Executor
import kotlin.coroutines.AbstractCoroutineContextKey
import kotlinx.coroutines.CoroutineDispatcher

abstract class ClosableDispatcher : CoroutineDispatcher(), Closeable, AutoCloseable {

    abstract fun executor(): Executor

    @OptIn(ExperimentalStdlibApi::class)
    companion object Key : AbstractCoroutineContextKey<CoroutineDispatcher, ClosableDispatcher>(
        CoroutineDispatcher.Key,
        { it as? ClosableDispatcher }
    )
}
