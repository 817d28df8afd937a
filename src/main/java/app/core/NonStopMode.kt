package app.core

/** The non-stop mode (answer until the first mistake) of the older exam screens. */
class NonStopMode {
    companion object {
        var isEnabled = false
            private set

        fun setEnabled(enabled: Boolean) {
            isEnabled = enabled
        }
    }
}
