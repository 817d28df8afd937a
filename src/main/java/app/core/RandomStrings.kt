package app.core

/** String checks of the older helpers. */
object RandomStrings {
    /** Null, empty or only whitespace. */
    fun isBlank(s: String?): Boolean = s.isNullOrBlank()
}
