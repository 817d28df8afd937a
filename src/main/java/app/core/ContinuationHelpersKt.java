/*
 * Two stateless static forwarders: handleException passes the failure context and throwable to
 * ExceptionDispatcher.dispatch, and resumeWith hands the operation and value to
 * SuspendBridge.runSuspendBlocking and returns its result unchanged.
 */
package app.core;

public abstract class ContinuationHelpersKt {

   public static final void handleException(FailureContext context, Throwable exception) {
      ExceptionDispatcher.dispatch(context, exception);
   }

   public static final Object resumeWith(SuspendingOperation operation, Object value) {
      return SuspendBridge.runSuspendBlocking(operation, value);
   }
}
