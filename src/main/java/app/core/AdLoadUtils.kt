/*
 * Provides an ad-load reporting entry point that ignores its arguments.
 */
package app.core

import com.ironsource.oi
import com.ironsource.v0

object AdLoadUtils {
    // Intentionally a no-op.
    fun reportAdLoad(listener: v0, adInstance: oi, loadParams: Map<String, String>) {
    }
}
