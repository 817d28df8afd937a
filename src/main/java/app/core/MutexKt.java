/*
 * Provides two marker objects, NO_OWNER and ALREADY_LOCKED_BY_OWNER, each built once when the
 * class initializes and shared by every caller. It also offers factories that create
 * SuspendMutexImpl instances in a chosen locked or unlocked state.
 */
package app.core;

public abstract class MutexKt {

   public static final MarkerSymbol NO_OWNER;

   public static final MarkerSymbol ALREADY_LOCKED_BY_OWNER;

   static {
      NO_OWNER = new MarkerSymbol("NO_OWNER");
      ALREADY_LOCKED_BY_OWNER = new MarkerSymbol("ALREADY_LOCKED_BY_OWNER");
   }

   public static final MarkerSymbol getNoOwner() {
      return NO_OWNER;
   }

   /**
    * Returns a new SuspendMutexImpl on every call, passing locked straight to its constructor.
    */
   public static final SuspendMutex newMutex(boolean locked) {
      return new SuspendMutexImpl(locked);
   }

   // Variant with default arguments: bit 0 of the mask means "locked" was omitted.
   public static SuspendMutex newMutexDefault(boolean locked, int mask, Object marker) {
      // Example: mask 1 with locked true yields an unlocked mutex, while mask 0 keeps the caller's
      // value. Other mask bits and the marker argument do not affect the result.
      if ((mask & 1) != 0) {
         locked = false;
      }

      return newMutex(locked);
   }
}
