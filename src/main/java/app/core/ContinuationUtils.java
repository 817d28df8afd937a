/*
 * Helpers that start a coroutine, or resume an existing continuation, through the context's
 * interceptor with a Unit result. If creating or dispatching throws, the throwable is given to a
 * completion or fallback continuation as a failed Result and then rethrown, so the caller still
 * sees the error.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public abstract class ContinuationUtils {

    // Hands the failure to the continuation and then rethrows it to the caller.
    public static final void resumeWithException(Continuation $this$resumeWithException, Throwable exception) {
        Result.Companion companion = Result.Companion;
        $this$resumeWithException.resumeWith(Result.wrap(ResultKt.createFailure(exception)));
        throw sneakyThrow(exception);
    }

    public static final void startCoroutine(Function2 $this$startCoroutine, Object receiver, Continuation completion) {
        try {
            // Creates the coroutine from the function, receiver and completion, then wraps it with
            // the interceptor before it is resumed with Unit.
            Continuation intercepted = CoroutineStarter.intercepted(CoroutineStarter.createCoroutineUnintercepted(($this$startCoroutine), receiver, completion));
            Result.Companion companion = Result.Companion;
            DispatchHelper.resume(intercepted, Result.wrap(Unit.INSTANCE));
        } catch (Throwable th) {
            // A throwable from creation or dispatch reaches completion as a failure.
            // resumeWithException then rethrows it, so this catch does not hide the error.
            ContinuationUtils.resumeWithException(completion, th);
        }
    }

    /**
     * Same flow as startCoroutine, but for an existing continuation. Failures go to fallback
     * rather than to the continuation being resumed.
     */
    public static final void resumeIntercepted(Continuation $this$resumeIntercepted, Continuation fallback) {
        try {
            Continuation intercepted = CoroutineStarter.intercepted($this$resumeIntercepted);
            Result.Companion companion = Result.Companion;
            DispatchHelper.resume(intercepted, Result.wrap(Unit.INSTANCE));
        } catch (Throwable th) {
            ContinuationUtils.resumeWithException(fallback, th);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable is erased, so a checked exception leaves without a throws
        // clause. The method never returns normally. Its RuntimeException return type only lets
        // callers write throw.
        throw (T) thrown;
    }
}
