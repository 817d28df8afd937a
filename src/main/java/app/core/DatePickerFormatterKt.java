package app.core;

import androidx.compose.material3.DatePickerFormatter;

import java.util.Locale;

public abstract class DatePickerFormatterKt {
   // Variant with default arguments: bit 2 of the mask means the third argument was omitted.
   public static String formatDate(DatePickerFormatter formatter, Long dateMillis, Locale locale, boolean forContentDescription, int mask, Object superCall) {
      // A non-null superCall is refused before any argument is used.
      if (superCall != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: formatDate");
      } else {
         if ((mask & 4) != 0) {
            // An omitted flag means false: formatDate(f, d, l, true, 4, null) formats as if false
            // were passed.
            forContentDescription = false;
         }

         return formatter.formatDate(dateMillis, locale, forContentDescription);
      }
   }
}
