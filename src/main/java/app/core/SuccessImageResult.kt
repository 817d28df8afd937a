/*
 * Describes a successful image load: the drawable, the request, its data source, its cache keys
 * and its sampling flags. Equality and hashing are written by hand over all seven properties.
 */
package app.core

import android.graphics.drawable.Drawable
import coil.memory.MemoryCache

/**
 * The result of a successful request.
 */
class SuccessImageResult(
    override val drawable: Drawable,
    override val request: ImageRequest,
    val dataSource: Tint,
    val memoryCacheKey: MemoryCache.Key?,
    val diskCacheKey: String?,
    val isSampled: Boolean,
    val isPlaceholderCached: Boolean,
) : IconSource() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // dataSource is compared by identity, while every other property uses equals.
        return other is SuccessImageResult &&
            drawable == other.drawable &&
            request == other.request &&
            dataSource === other.dataSource &&
            memoryCacheKey == other.memoryCacheKey &&
            diskCacheKey == other.diskCacheKey &&
            isSampled == other.isSampled &&
            isPlaceholderCached == other.isPlaceholderCached
    }

    /**
     * Combines the properties with the 31 multiplier in the same order as equals; a null cache key
     * adds 0.
     */
    override fun hashCode(): Int {
        var result = drawable.hashCode()
        result = 31 * result + request.hashCode()
        result = 31 * result + dataSource.hashCode()
        result = 31 * result + (memoryCacheKey?.hashCode() ?: 0)
        result = 31 * result + (diskCacheKey?.hashCode() ?: 0)
        result = 31 * result + isSampled.hashCode()
        result = 31 * result + isPlaceholderCached.hashCode()
        return result
    }
}
