/*
 * Groups optional Coil image request settings, where null means the setting is not given, and
 * gives them value equality. equals and hashCode cover the same fifteen fields, so instances that
 * compare equal also hash equally and can be used as map or set keys.
 */
package app.core

import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle
import coil.request.CachePolicy
import coil.size.Precision
import coil.size.Scale
import coil.transition.Transition
import kotlinx.coroutines.CoroutineDispatcher

class ImageRequestOptions(
    val lifecycle: Lifecycle?,
    val sizeResolver: ValueSource2?,
    val scale: Scale?,
    val interceptorDispatcher: CoroutineDispatcher?,
    val fetcherDispatcher: CoroutineDispatcher?,
    val decoderDispatcher: CoroutineDispatcher?,
    val transformationDispatcher: CoroutineDispatcher?,
    val transitionFactory: Transition.Factory?,
    val precision: Precision?,
    val bitmapConfig: Bitmap.Config?,
    val allowHardware: Boolean?,
    val allowRgb565: Boolean?,
    val memoryCachePolicy: CachePolicy?,
    val diskCachePolicy: CachePolicy?,
    val networkCachePolicy: CachePolicy?,
) {
    /**
     * The identity check handles self-comparison first. Anything that is not an
     * ImageRequestOptions, including null, is unequal.
     */
    override fun equals(other: Any?): Boolean = if(this === other) true
    else if(other is ImageRequestOptions) {
        // scale, precision, bitmapConfig and the three cache policies are enum types, so === gives
        // the same answer as == for them. The other fields use equals.
        lifecycle == other.lifecycle &&
        sizeResolver == other.sizeResolver &&
        scale === other.scale &&
        interceptorDispatcher == other.interceptorDispatcher &&
        fetcherDispatcher == other.fetcherDispatcher &&
        decoderDispatcher == other.decoderDispatcher &&
        transformationDispatcher == other.transformationDispatcher &&
        transitionFactory == other.transitionFactory &&
        precision === other.precision &&
        bitmapConfig === other.bitmapConfig &&
        allowHardware == other.allowHardware &&
        allowRgb565 == other.allowRgb565 &&
        memoryCachePolicy === other.memoryCachePolicy &&
        diskCachePolicy === other.diskCachePolicy &&
        networkCachePolicy === other.networkCachePolicy
    } else false

    override fun hashCode(): Int {
        // Folds fields in declaration order with a multiplier of 31 and uses 0 for null. For
        // example, if only allowHardware is set to true (hash 1231), four more multiplications
        // follow, giving 1231 × 31⁴ = 1,136,854,351. Larger sums wrap around Int.
        var result = lifecycle?.hashCode() ?: 0
        result *= 31
        result += sizeResolver?.hashCode() ?: 0
        result *= 31
        result += scale?.hashCode() ?: 0
        result *= 31
        result += interceptorDispatcher?.hashCode() ?: 0
        result *= 31
        result += fetcherDispatcher?.hashCode() ?: 0
        result *= 31
        result += decoderDispatcher?.hashCode() ?: 0
        result *= 31
        result += transformationDispatcher?.hashCode() ?: 0
        result *= 31
        result += transitionFactory?.hashCode() ?: 0
        result *= 31
        result += precision?.hashCode() ?: 0
        result *= 31
        result += bitmapConfig?.hashCode() ?: 0
        result *= 31
        result += allowHardware?.hashCode() ?: 0
        result *= 31
        result += allowRgb565?.hashCode() ?: 0
        result *= 31
        result += memoryCachePolicy?.hashCode() ?: 0
        result *= 31
        result += diskCachePolicy?.hashCode() ?: 0
        result *= 31
        result += networkCachePolicy?.hashCode() ?: 0
        return result
    }
}
