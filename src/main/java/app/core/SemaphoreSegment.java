/*
 * One segment in a linked chain of ConcurrentSegment objects, built with an id, a previous segment
 * and a pointer count, and holding an AtomicReferenceArray of slots. Both its reported size and
 * its array length come from SemaphoreSymbols.getSegmentSize(). On cancellation, the slot at the
 * given index is overwritten with the cancelled marker before onSlotCleaned runs.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlin.coroutines.CoroutineContext;

public final class SemaphoreSegment extends ConcurrentSegment {

   public final AtomicReferenceArray slots;

   public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
      super(id, prev, pointers);
      // Sized from the same call that getSize returns, so every index below getSize is valid in
      // slots.
      AtomicReferenceArray slotArray = new AtomicReferenceArray(SemaphoreSymbols.getSegmentSize());
      this.slots = slotArray;
   }

   @Override
   public int getSize() {
      return SemaphoreSymbols.getSegmentSize();
   }

   @Override
   public void onCancellation(int index, Throwable cause, CoroutineContext context) {
      // The marker is written first, so the slot already holds it when onSlotCleaned runs; keep
      // that order.
      MarkerSymbol cancelled = SemaphoreSymbols.getCancelledSymbol();
      this.getSlots().set(index, cancelled);
      this.onSlotCleaned();
   }

   @Override
   public String toString() {
      // Prints the segment id and hashCode, for example SemaphoreSegment[id=3, hashCode=12345].
      StringBuilder builder = new StringBuilder();
      builder.append("SemaphoreSegment[id=");
      builder.append(this.id);
      builder.append(", hashCode=");
      builder.append(this.hashCode());
      builder.append(']');
      return builder.toString();
   }

   public final AtomicReferenceArray getSlots() {
      return this.slots;
   }
}
