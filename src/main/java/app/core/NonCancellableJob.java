/*
 * Shared coroutine Job that is always active and is never cancelled or completed. It is keyed by
 * CoroutineJob.KEY, so putting it in a context replaces any other job there. Every hook that would
 * track children or completion returns a handle with nothing to dispose.
 */
package app.core;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public final class NonCancellableJob extends AbstractCoroutineContextElement implements CoroutineJob {
    public static final NonCancellableJob INSTANCE = new NonCancellableJob();

    public NonCancellableJob() {
        super(CoroutineJob.KEY);
    }

    @Override
    public ChildHandle attachChild(ChildJob child) {
        return NonDisposableHandles.INSTANCE;
    }

    /**
     * The empty body means cancel leaves the job active.
     */
    @Override
    public void cancel(CancellationException cause) {
    }

    @Override
    public Object join(Continuation continuation) {
        // Because the job never completes, a join could never resume, so it throws instead.
        throw new UnsupportedOperationException("This job is always active");
    }

    @Override
    public SelectClause0 getOnJoin() {
        throw new UnsupportedOperationException("This job is always active");
    }

    @Override
    public Sequence getChildren() {
        return SequenceUtils.emptySequence();
    }

    /**
     * The handler is neither stored nor called, because completion never comes.
     */
    @Override
    public DisposableHandle invokeOnCompletion(boolean onCancelling, boolean invokeImmediately, Function1 function1) {
        return NonDisposableHandles.INSTANCE;
    }

    @Override
    public DisposableHandle invokeOnCompletion(Function1 function1) {
        return NonDisposableHandles.INSTANCE;
    }

    @Override
    public boolean start() {
        return false;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public CancellationException getCancellationException() {
        throw new IllegalStateException("This job is always active");
    }

    @Override
    public String toString() {
        return "NonCancellable";
    }
}
