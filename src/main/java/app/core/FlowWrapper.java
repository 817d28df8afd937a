/*
 * Wraps an EventFlow together with a CoroutineJob. collect passes straight through to the source.
 * fuse hands this wrapper to FlowFusion.fuseShared with the given context, int and BufferOverflow.
 */
package app.core;

import kotlin.coroutines.CoroutineContext;

public final class FlowWrapper implements EventFlow, Flow, Fusible {
    public final CoroutineJob context;
    public final EventFlow source;

    public FlowWrapper(EventFlow source, CoroutineJob coroutineContext) {
        this.source = source;
        this.context = coroutineContext;
    }

    @Override
    public Object collect(FlowCollector sharedFlowCollector, Continuation continuation) {
        return this.source.collect(sharedFlowCollector, continuation);
    }

    @Override
    public Flow fuse(CoroutineContext coroutineContext, int i, BufferOverflow bufferOverflow) {
        return FlowFusion.fuseShared(this, coroutineContext, i, bufferOverflow);
    }
}
