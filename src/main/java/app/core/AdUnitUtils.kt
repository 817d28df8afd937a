package app.core

import com.ironsource.k2
import com.ironsource.q1

/**
 * requireCallback has an empty body, so it never throws and has no effect.
 */
internal object AdUnitUtils {
    @JvmStatic
    fun requireCallback(adUnit: k2?, adUnitCallback: q1) {
        // Only the non-null check of adUnitCallback is performed.
    }
}
