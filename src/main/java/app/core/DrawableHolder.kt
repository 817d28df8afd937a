/*
 * Pairs a Drawable with a visibility flag and gives it value equality over both fields.
 */
package app.core

import android.graphics.drawable.Drawable

class DrawableHolder(
    val drawable: Drawable,
    val visible: Boolean,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DrawableHolder) return false
        if (drawable != other.drawable) return false
        if (visible != other.visible) return false
        return true
    }

    override fun hashCode(): Int {
        var result = drawable.hashCode()
        // Mixes both fields with the multiplier 31, which keeps the hash consistent with equals.
        result = 31 * result + visible.hashCode()
        return result
    }
}
