/*
 * Masks uiMode down to its night bits, so other uiMode changes, such as the device type, leave the
 * key the same.
 */
package app.core

import android.content.res.Configuration

object HeadersUtil {
    /**
     * The part of a configuration that changes how android.resource images resolve: the night mode
     * bits, so light and dark variants get different cache keys.
     */
    fun configurationKey(configuration: Configuration): Int =
        configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
}
