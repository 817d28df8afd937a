/*
 * Gathers the ids used by the policy and refund screens; each property only names an R.string id
 * and holds no text, which is resolved later with stringResource or a Context.
 */
package app.core

import androidx.annotation.StringRes
import org.fenromex.pdd.R

/**
 * String resource ids of the privacy-policy page and the refund (pass guarantee) pages.
 */
object RefundStrings {
    @StringRes val subtitle: Int = R.string.policy_subtitle
    @StringRes val policyText: Int = R.string.policy_text
    @StringRes val policyLink: Int = R.string.policy_link
    /**
     * The pass-guarantee, eligibility and claim groups each have a title followed by numbered
     * steps or conditions.
     */
    @StringRes val passGuaranteeTitle: Int = R.string.refund_pass_guarantee_title
    @StringRes val passGuaranteeStep1: Int = R.string.refund_pass_guarantee_step1
    @StringRes val passGuaranteeStep2: Int = R.string.refund_pass_guarantee_step2
    @StringRes val passGuaranteeStep3: Int = R.string.refund_pass_guarantee_step3
    @StringRes val eligibilityTitle: Int = R.string.refund_eligibility_title
    @StringRes val eligibilityStep1: Int = R.string.refund_eligibility_step1
    @StringRes val eligibilityStep2: Int = R.string.refund_eligibility_step2
    @StringRes val eligibilityStep3: Int = R.string.refund_eligibility_step3
    @StringRes val claimTitle: Int = R.string.refund_claim_title
    @StringRes val claimCondition1: Int = R.string.refund_claim_condition1
    @StringRes val claimCondition2: Int = R.string.refund_claim_condition2
    @StringRes val claimCondition2Alt: Int = R.string.refund_claim_condition2_alt
    @StringRes val claimCondition3: Int = R.string.refund_claim_condition3
    @StringRes val mascotMessage: Int = R.string.refund_mascot_message
    /**
     * RefundHelpTexts uses these two for the help page's top and bottom close buttons.
     */
    @StringRes val helpHeaderTitle: Int = R.string.refund_help_header_title
    @StringRes val helpFooterTitle: Int = R.string.refund_help_footer_title
}
