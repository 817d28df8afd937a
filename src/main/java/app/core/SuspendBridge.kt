package app.core

import kotlinx.coroutines.runBlocking

abstract class SuspendBridge {

    companion object {

        // Tries the operation without suspending first and blocks the calling thread only when that attempt fails.
        @JvmStatic
        fun runSuspendBlocking(operation: SuspendingOperation, queueFeed: Any?): ResultFactory<Unit> {
            // A non-failure result from prepare counts as success and perform is never called.
            val prepared = operation.prepare(queueFeed)
            if (prepared !is ResultFactory.ResultFailure) {
                return ResultFactory.Success(Unit)
            }
            // Blocks the calling thread, so calling this from the main thread freezes it until
            // perform returns; any thrown error becomes CausedFailure.
            return runBlocking {
                runCatching { operation.perform(queueFeed) }
                    .fold(onSuccess = { ResultFactory.Success(Unit) }, onFailure = { ResultFactory.CausedFailure(it) })
            }
        }
    }
}
