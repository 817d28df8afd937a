/*
 * The flag sits in the companion, so every instance and subclass shares one value, which stays
 * false until setShown changes it.
 */
package app.core

/**
 * A simplified dialog wrapper for showing a dialog from Composable code. Compose draws the dialog
 * itself, so whether one is shown is kept in one shared flag.
 */
open class ComposeDialog {
    companion object {
        private var shown = false

        fun isShown(): Boolean = shown

        fun setShown(value: Boolean) {
            shown = value
        }
    }
}
