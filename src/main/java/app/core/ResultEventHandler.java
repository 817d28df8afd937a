/*
 * A flow whose collection runs the stored block, passing it the collector and the continuation.
 * The block's result is handed back only when it is the coroutine-suspended marker.
 */
package app.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.AbstractFlow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ResultEventHandler extends AbstractFlow {
    public final Function2 block;

    public ResultEventHandler(Function2 block) {
        this.block = block;
    }

    @Override
    public Object collectSafely(FlowCollector collector, Continuation continuation) {
        Object result = block.invoke(collector, continuation);
        // A suspended call hands the marker back to the caller.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        // Any other result from the block is dropped, and collection finishes with Unit.
        return Unit.INSTANCE;
    }
}
