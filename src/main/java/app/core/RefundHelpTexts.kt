/*
 * Resolves the help page's two button titles from RefundStrings during composition, through one
 * shared instance.
 */
package app.core

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** Titles of the two close buttons of the refund help page (top and bottom). */
class RefundHelpTexts private constructor() {
    @Composable
    fun headerTitle(): String = stringResource(RefundStrings.helpHeaderTitle)

    @Composable
    fun footerTitle(): String = stringResource(RefundStrings.helpFooterTitle)

    companion object {
        // The constructor is private, so this is the only instance.
        val instance = RefundHelpTexts()
    }
}
