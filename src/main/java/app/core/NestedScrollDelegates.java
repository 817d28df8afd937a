/*
 * Static default behavior for the four nested-scroll callbacks, which consumes nothing. Each
 * Delegate method forwards to the matching onPre or onPost method, and the fling ones forward
 * again to defaultPreFling or defaultPostFling. Every path ends in a zero Offset for scroll or a
 * boxed zero Velocity for fling. Since zero means nothing was consumed, a connection using these
 * leaves all available scroll and fling to the other nodes in the chain.
 */
package app.core;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection;
import androidx.compose.ui.unit.Velocity;

public abstract class NestedScrollDelegates {

    public static long onPreScrollDelegate(NestedScrollConnection connection, long available, int source) {
        return onPreScroll(connection, available, source);
    }

    public static long onPostScrollDelegate(NestedScrollConnection connection, long consumed, long available, int source) {
        return onPostScroll(connection, consumed, available, source);
    }

    public static Object onPreFlingDelegate(NestedScrollConnection connection, long available, Continuation continuation) {
        return onPreFling(connection, available, continuation);
    }

    public static Object onPostFlingDelegate(NestedScrollConnection connection, long consumed, long available, Continuation continuation) {
        return onPostFling(connection, consumed, available, continuation);
    }

    /**
     * Offset is a value class packed into a long, so zero comes back as a long from getZero rather
     * than as an object.
     */
    public static long onPreScroll(NestedScrollConnection $this$onPreScroll, long available, int $noName_1) {
        return Offset.Companion.getZero_F1C5BW0();
    }

    public static long onPostScroll(NestedScrollConnection $this$onPostScroll, long consumed, long available, int $noName_2) {
        return Offset.Companion.getZero_F1C5BW0();
    }

    /**
     * The local alias only renames the receiver, and the call goes straight on to the default
     * fling handler.
     */
    public static Object onPreFling(NestedScrollConnection $this$onPreFling, long available, Continuation continuation) {
        NestedScrollConnection $this$onPreFling_u24default = $this$onPreFling;
        return defaultPreFling($this$onPreFling_u24default, available, continuation);
    }

    public static Object onPostFling(NestedScrollConnection $this$onPostFling, long consumed, long available, Continuation continuation) {
        NestedScrollConnection $this$onPostFling_u24default = $this$onPostFling;
        return defaultPostFling($this$onPostFling_u24default, consumed, available, continuation);
    }

    public static Object defaultPreFling(NestedScrollConnection $this$defaultPreFling, long available, Continuation continuation) {
        // The fling methods use the Kotlin suspend calling form with a Continuation and an Object
        // result. They return the boxed Velocity at once instead of suspending.
        return Velocity.box_impl(Velocity.Companion.getZero_9UxMQ8M());
    }

    public static Object defaultPostFling(NestedScrollConnection $this$defaultPostFling, long consumed, long available, Continuation continuation) {
        return Velocity.box_impl(Velocity.Companion.getZero_9UxMQ8M());
    }
}
