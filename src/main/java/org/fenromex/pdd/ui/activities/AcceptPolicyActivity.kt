/*
 * Shows the privacy policy prompt with a tappable policy link and lets the user go no further
 * until they press accept. Acceptance is then recorded and the promo slider opens.
 */
package org.fenromex.pdd.ui.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.core.EventTracker
import app.core.asContext
import app.core.prefs
import org.fenromex.pdd.lite.R
import org.fenromex.pdd.ui.screens.onboarding.OnboardingActivity

/*
 * Отоброжаем политику приватности, не пускаем дальше пока она не будет принята
 */
class AcceptPolicyActivity: ActivityWithStyling() {

    /**
     * Acceptance is stored both through OnboardingActivity and in prefs before the event is
     * tracked. finish() drops this screen from the back stack, so Back from the promo slider does
     * not return to the prompt.
     */
    private fun onAcceptPolicyClick(
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        OnboardingActivity.acceptPolicy(applicationContext)
        asContext().prefs().setPolicyAccepted()
        EventTracker.policyAccepted()
        startActivity(Intent(this, ActivityPromoSlider::class.java))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.private_policy_activity)

        findViewById<View>(R.id.btnAcceptPolicy).setOnClickListener { onAcceptPolicyClick(it) }
        val tv = findViewById<TextView>(R.id.tvPolicy)
        val prefix = getString(R.string.app_need_policy_accept) + " " + getString(R.string.policy_part)
        val spn = SpannableString(prefix)
        val cs = object : ClickableSpan() {
            override fun onClick(textView: View) {
                EventTracker.policyLinkOpened()
                val url = "https://app-vendor.example/legal/privacy/"
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(url)
                startActivity(i)
            }
        }
        // The link covers everything from the first occurrence of policy_part to the end of the
        // text. For example, with "Read" and "policy" the prefix is "Read policy", pos is 5 and
        // the span is 5..11. If policy_part also appears inside the first string, the span starts
        // at that earlier match.
        val pos = prefix.indexOf(getString(R.string.policy_part))
        spn.setSpan(cs, pos, prefix.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod is what routes taps to the ClickableSpan. Without it the text is
        // drawn but onClick never fires.
        tv.movementMethod = LinkMovementMethod.getInstance()
        tv.text = spn
    }

}
