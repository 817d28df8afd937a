package app.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.handleCoroutineException

/**
 * Resumes a dispatched continuation once when run. In cancellable modes an inactive job turns the
 * result into a cancellation failure.
 */
internal abstract class ResumableTask(
    public var resumeMode: Int
) : SchedulerTask() {
    /**
     * The delegate continuation that is resumed in [run].
     */
    public abstract fun getDelegate(): Continuation<Unit>

    /**
     * Takes the state with which [run] resumes the delegate.
     */
    public abstract fun takeState(): Any?

    /**
     * Called with the taken state when the coroutine's job was cancelled before resuming.
     */
    public open fun onCancellation(state: Any?, cause: Throwable) {}

    /**
     * Extracts the exception from the taken [state] if it completed exceptionally.
     */
    public open fun getExceptionalResult(state: Any?): Throwable? =
        (state as? CompletedExceptionally)?.cause

    /**
     * Unchecked cast: state is never checked against T.
     */
    public open fun <T> getSuccessfulResult(state: Any?): T =
        @Suppress("UNCHECKED_CAST")
        state as T

    @Suppress("UNCHECKED_CAST")
    final override fun run() {
        try {
            val delegate = getDelegate() as DispatchedContinuation<Any?>
            val continuation = delegate.continuation
            // The resume runs with the continuation's context elements installed, keyed by
            // countOrElement.
            withContinuationContext(continuation, delegate.countOrElement) {
                val context = continuation.context
                val state = takeState() // NOTE: Must take state in any case, even if cancelled
                val exception = getExceptionalResult(state)
                /*
                 * An exception the continuation was resumed with takes precedence over cancellation.
                 */
                val job = if (exception == null && resumeMode.isCancellableMode) context[Job] else null
                // onCancellation receives the taken state before the continuation fails with the
                // job's cancellation cause.
                if (job != null && !job.isActive) {
                    val cause = job.getCancellationException()
                    onCancellation(state, cause)
                    continuation.resumeWith(Result.failure(cause))
                } else {
                    // Otherwise the state's own exception or value is delivered unchanged.
                    if (exception != null) {
                        continuation.resumeWith(Result.failure(exception))
                    } else {
                        continuation.resumeWith(Result.success(getSuccessfulResult<Any?>(state)))
                    }
                }
            }
        } catch (e: Throwable) {
            // Any throwable from this machinery, including one from resumeWith, is reported here
            // and does not escape run.
            handleFatalException(e)
        }
    }

    internal fun handleFatalException(exception: Throwable) {
        // The error is wrapped in CoroutinesInternalError and passed to the delegate context's
        // exception handler.
        handleCoroutineException(getDelegate().context, CoroutinesInternalError("Fatal exception in coroutines machinery for $this. Please read KDoc to 'handleFatalException' method and report this incident to maintainers", exception))
    }
}
