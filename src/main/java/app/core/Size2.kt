/*
 * An immutable pair of Dimension values, width and height, compared by value.
 */
package app.core

class Size2(width: Dimension, height: Dimension) {
    val width: Dimension
    val height: Dimension

    init {
        this.width = width
        this.height = height
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Size2) {
            return false
        }
        if (this.width != other.width) {
            return false
        }
        if (this.height != other.height) {
            return false
        }
        return true
    }

    public override fun hashCode(): Int {
        // Combines the two values as 31 times the width hash plus the height hash. This keeps it
        // consistent with equals, since sizes that are equal always produce the same hash.
        return 31 * width.hashCode() + this.height.hashCode()
    }

    public override fun toString(): String {
        return "Size(width=" + this.width + ", height=" + this.height + ")"
    }

    companion object {
        /**
         * Both dimensions are Undefined, not numeric zero.
         */
        val ZERO: Size2 = Size2(Dimension.Undefined, Dimension.Undefined)
    }
}
