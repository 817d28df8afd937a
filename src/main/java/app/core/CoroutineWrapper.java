/*
 * Wraps a CoroutineChannel in a coroutine scope so that the scope and the channel act as one
 * object. Sends, receives, iteration and close go straight to the delegate, while cancelling
 * cancels both. cancel supplies a default JobCancellationException when given null. cancelInternal
 * cancels the delegate channel first and then this scope, using the same exception.
 */
package app.core;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.JobCancellationException;

public abstract class CoroutineWrapper extends ScopedCoroutine implements CoroutineChannel {
    public final CoroutineChannel delegate;

    public CoroutineWrapper(CoroutineContext coroutineContext, CoroutineChannel channel, boolean z, boolean z2) {
        super(coroutineContext, z, z2);
        this.delegate = channel;
    }

    @Override 
    public void invokeOnClose(Function1 function1) {
        this.delegate.invokeOnClose(function1);
    }

    @Override 
    public final void cancel(CancellationException cancellationException) {
        // A cancel on a job that is already cancelled returns at once, so the delegate is not
        // cancelled a second time.
        if (isCancelled()) {
            return;
        }
        // A null cause is replaced by a JobCancellationException whose message comes from
        // CoroutineHelpers and which refers back to this job.
        if (cancellationException == null) {
            cancellationException = new JobCancellationException(CoroutineHelpers.cancellationMessage(this), null, this);
        }
        cancelInternal(cancellationException);
    }

    public final CoroutineChannel getSelf() {
        return this;
    }

    public final CoroutineChannel getDelegate() {
        return this.delegate;
    }

    @Override 
    public ChannelCursor iterator() {
        return this.delegate.iterator();
    }

    @Override 
    public Object trySend(Object obj) {
        return this.delegate.trySend(obj);
    }

    @Override 
    public void cancelInternal(Throwable th) {
        // Any Throwable is first turned into a CancellationException, so the delegate channel and
        // this job receive the same cause.
        CancellationException exception = CoroutineHelpers.toCancellationException(this, th, null, 1, null);
        this.delegate.cancel(exception);
        cancelImpl(exception);
    }

    @Override 
    public Object receive(Continuation continuation) {
        // The delegate's result is returned unchanged; the suspendedMarker call between the two
        // lines does not touch it.
        Object result = this.delegate.receive(continuation);
        CoroutineIntrinsics.suspendedMarker();
        return result;
    }

    @Override 
    public Object tryReceive() {
        return this.delegate.tryReceive();
    }

    @Override 
    public boolean close(Throwable th) {
        return this.delegate.close(th);
    }

    @Override 
    public Object send(Object obj, Continuation continuation) {
        return this.delegate.send(obj, continuation);
    }

    @Override 
    public Object receiveCatching(Continuation continuation) {
        return this.delegate.receiveCatching(continuation);
    }

    @Override 
    public boolean isClosedForSend() {
        return this.delegate.isClosedForSend();
    }
}
