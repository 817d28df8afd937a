/*
 * Holds string resource ids, not texts, so callers resolve them with getString or stringResource
 * in the current locale. They are plain vals without @JvmField, so Java reads them through getters
 * on CommonStrings.INSTANCE, such as getAPP_NAME().
 */
package app.core

import androidx.annotation.StringRes
import org.fenromex.pdd.R

/**
 * String resource ids shared by many screens (buttons, errors, legal links).
 */
object CommonStrings {
    @StringRes val APP_NAME: Int = R.string.app_name
    /**
     * Close names such as cancel and cancelButtonText point at separate resources, so editing one
     * text leaves the other unchanged.
     */
    @StringRes val cancel: Int = R.string.cancel
    @StringRes val cancelButtonText: Int = R.string.cancel_button_text
    @StringRes val close: Int = R.string.close
    @StringRes val commonContinue: Int = R.string.common_continue
    @StringRes val confirm: Int = R.string.confirm
    @StringRes val continueButtonText: Int = R.string.continue_button_text
    @StringRes val disabled_content_action: Int = R.string.disabled_content_action
    @StringRes val dismiss: Int = R.string.dismiss
    @StringRes val dismissButton: Int = R.string.dismiss_button
    @StringRes val downloadButtonText: Int = R.string.download_button_text
    @StringRes val exam: Int = R.string.exam
    @StringRes val examTitle: Int = R.string.exam_title
    @StringRes val loading: Int = R.string.loading
    @StringRes val loadingErrorAction: Int = R.string.loading_error_action
    @StringRes val networkError: Int = R.string.network_error
    @StringRes val ok: Int = R.string.ok
    @StringRes val primaryAction: Int = R.string.primary_action
    @StringRes val privacyPolicy: Int = R.string.privacy_policy
    @StringRes val resetProgress: Int = R.string.reset_progress
    @StringRes val secondary_button_marathon: Int = R.string.secondary_button_marathon
    @StringRes val send: Int = R.string.send
    @StringRes val somethingWentWrong: Int = R.string.something_went_wrong
    @StringRes val termsOfUse: Int = R.string.terms_of_use
    @StringRes val dialogButton: Int = R.string.dialog_button
    // The newer buy screen's help dialog
    @StringRes val dialogTitle: Int = R.string.old_help_title
    /**
     * Like dialogTitle, this reads an old_ resource; the R name, not the property name, tells
     * where its text lives.
     */
    @StringRes val headUnitTitle: Int = R.string.old_head_unit_title
}
