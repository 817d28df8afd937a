package app.core;

import kotlin.Unit;

public final class ForwardingCollector implements FlowCollector {
    public final SuspendingOperation perform;

    public ForwardingCollector(SuspendingOperation operation) {
        this.perform = operation;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        Object invoke = this.perform.invoke(value, continuation);
        return invoke == CoroutineIntrinsics.getCOROUTINE_SUSPENDED() ? invoke : Unit.INSTANCE;
    }
}
