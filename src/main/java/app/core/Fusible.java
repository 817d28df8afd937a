/*
 * A Flow that can be fused with a coroutine context, an int argument and a buffer overflow policy.
 */
package app.core;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;

public interface Fusible extends Flow {

    abstract class DefaultImpls {
        /**
         * Each bit of mask fills in one default: 1 sets the context to EmptyCoroutineContext, 2
         * sets i to -3, and 4 uses SUSPEND. For example, mask 6 keeps the caller's context but
         * defaults the other two. A non-null handler throws at once.
         */
        public static Flow fuse$default(Fusible fusibleApi, CoroutineContext coroutineContext, int i, BufferOverflow bufferOverflow, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fuse");
            }
            if ((mask & 1) != 0) {
                coroutineContext = EmptyCoroutineContext.INSTANCE;
            }
            if ((mask & 2) != 0) {
                i = -3;
            }
            if ((mask & 4) != 0) {
                bufferOverflow = BufferOverflow.SUSPEND;
            }
            return fusibleApi.fuse(coroutineContext, i, bufferOverflow);
        }
    }

    Flow fuse(CoroutineContext coroutineContext, int i, BufferOverflow bufferOverflow);
}
