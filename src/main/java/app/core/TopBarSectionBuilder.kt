/*
 * Turns a test result and two callbacks into top bar state; only the result's type changes the
 * output.
 */
package app.core

import org.fenromex.pdd.R

/**
 * Builds the result screen's top bar: the results title, back, and share. Onboarding results
 * have nothing to share, so their share action is null (hidden).
 */
class TopBarSectionBuilder(
    private val testResult: TestResult,
    private val onBackButtonClick: () -> Unit,
    private val showShareButton: () -> Unit,
) {
    /**
     * For any result other than TestResult.Onboarding, the share action is the showShareButton
     * callback itself.
     */
    fun build(): TopBarSectionInfo = TopBarSectionInfo(
        title = TextResource.ResourceTextValue(R.string.result_title),
        onBackClick = onBackButtonClick,
        onShareClick = if (testResult is TestResult.Onboarding) null else showShareButton,
    )
}
