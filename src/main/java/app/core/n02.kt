package app.core

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatcher the exam-passed sheet runs its plan-repository reads and writes on: b() is the
 * I/O dispatcher, so the preference store is never touched on the main thread.
 */
object n02 {
    fun b(): CoroutineDispatcher = Dispatchers.IO
}
