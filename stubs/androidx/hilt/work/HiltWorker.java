// Stand-in for androidx.hilt:hilt-work (Google Maven only, not served by Maven Central).
package androidx.hilt.work;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a worker built by HiltWorkerFactory through its assisted factory. */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface HiltWorker {
}
