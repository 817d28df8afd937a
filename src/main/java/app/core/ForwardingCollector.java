/*
 * Adapts a two-argument function into a FlowCollector by calling it with each emitted value and
 * the continuation.
 */
package app.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;

public final class ForwardingCollector implements FlowCollector {
    public final Function2 perform;

    public ForwardingCollector(Function2 operation) {
        this.perform = operation;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        Object invoke = this.perform.invoke(value, continuation);
        // The suspension marker is passed through so the caller suspends; any other result is
        // replaced by Unit.
        return invoke == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? invoke : Unit.INSTANCE;
    }
}
