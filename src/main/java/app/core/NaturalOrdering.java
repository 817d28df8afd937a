/*
 * Singleton ordering that passes both elements to NullChecks.checkNotNull and then compares them
 * with their own compareTo. Its reverse is ReverseNaturalOrdering.INSTANCE, and toString reports
 * Ordering.natural().
 */
package app.core;

import java.io.Serializable;

public final class NaturalOrdering extends BaseOrdering implements Serializable {

   public static final NaturalOrdering INSTANCE;

   static {
      NaturalOrdering ordering = new NaturalOrdering();
      INSTANCE = ordering;
   }

   /**
    * Serialization hook: a deserialized copy is replaced by INSTANCE, so code only ever sees the
    * one shared object.
    */
   private Object readResolve() {
      return INSTANCE;
   }

   @Override
   public int compare(Object first, Object second) {
      // An argument that is not Comparable fails here with ClassCastException; null passes the
      // cast and reaches the checks in compareNonNull.
      return this.compareNonNull((Comparable)first, (Comparable)second);
   }

   @Override
   public BaseOrdering reverse() {
      return ReverseNaturalOrdering.INSTANCE;
   }

   public int compareNonNull(Comparable first, Comparable second) {
      NullChecks.checkNotNull(first);
      NullChecks.checkNotNull(second);
      return first.compareTo(second);
   }

   @Override
   public String toString() {
      return "Ordering.natural()";
   }
}
