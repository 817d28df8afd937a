package app.core

/**
 * A dimension that is either a positive pixel size ([Px]) or not defined ([Undefined]).
 */
sealed class Dimension {

    data class Px(val px: Int) : Dimension() {

        init {
            // A zero or negative size throws IllegalArgumentException at construction. Use
            // Undefined when there is no size.
            require(px > 0) { "px must be > 0." }
        }

        /**
         * Prints only the number, so Px(12) shows as "12".
         */
        override fun toString() = px.toString()
    }

    object Undefined : Dimension() {

        override fun toString() = "Dimension.Undefined"
    }
}
