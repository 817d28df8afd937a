/*
 * Hands out the standard dispatchers; default and background both return Dispatchers.Default.
 */
package app.core

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The app's coroutine dispatchers in one place. DB runs database work one task at a time, so
 * reads and writes of one store do not interleave.
 */
object Dispatchers2 {
    /**
     * One shared view of IO with parallelism 1, created once, so all DB work queues on it in turn.
     */
    val DB: CoroutineDispatcher = Dispatchers.IO.limitedParallelism(1)

    fun io(): CoroutineDispatcher = Dispatchers.IO

    fun default(): CoroutineDispatcher = Dispatchers.Default

    fun main(): CoroutineDispatcher = Dispatchers.Main

    /** Background work that is neither disk nor network bound. */
    fun background(): CoroutineDispatcher = Dispatchers.Default
}
