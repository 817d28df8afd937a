package app.core

import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.capitalize
import androidx.compose.ui.text.intl.Locale
import androidx.lifecycle.lifecycleScope
import com.exam.data.questions.questions.Question
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.fenromex.pdd.util.KoapHelper

/**
 * Shows the hint area of a test question and the optional KoAP link.
 */
internal class HintController(
    private val activity: androidx.appcompat.app.AppCompatActivity,
    private val lifecycleOwner: androidx.lifecycle.LifecycleOwner,
    private val mode: TestMode,
    private val question: Question,
    private val testQuestionProgress: QuestionState,
    private val loadingState: androidx.lifecycle.LiveData<Boolean>,
) {
    /**
     * Bind the hint UI: refresh on `answerChecked` changes and on `loadingState` changes.
     */
    fun setup(hintDockRoot: android.view.ViewGroup, researchText: android.widget.TextView) {
        // Both triggers are needed because the hint shows once either the answer is checked now or
        // the question was answered before.
        testQuestionProgress.isChecked
            .onEach { refreshHintState(researchText, hintDockRoot) }
            .launchIn(lifecycleOwner.lifecycleScope)
        loadingState.observe(lifecycleOwner) {
            refreshHintState(researchText, hintDockRoot)
        }
    }

    /**
     * Visibility rule: the test mode allows hints and the answer was checked or the question was already answered.
     */
    private fun refreshHintState(
        researchText: android.widget.TextView,
        hintDockRoot: android.view.ViewGroup
    ) {
        // Needs loadingState to hold a value already, because the !! throws on null.
        // Both sources are read fresh, so either trigger gives the same result.
        val shouldShow = hasHints() && (testQuestionProgress.isChecked.value || loadingState.value!!)
        applyHintState(shouldShow, researchText, hintDockRoot)
    }

    private fun applyHintState(
        shouldShow: Boolean,
        researchText: android.widget.TextView,
        hintDockRoot: android.view.ViewGroup
    ) {
        if (shouldShow) {
            // The comment text is only written when the hint is shown. While hidden, the view
            // keeps whatever text it had before.
            setComment(activity, researchText, question.comment)
        }
        hintDockRoot.setVisibility(shouldShow)
    }

    private fun hasHints(): Boolean =
        mode.hasHints

    /**
     * Render the KoAP-link button (rule hint) if the question has a KoAP code.
     */
    fun setupAdditional(hintDockRoot: android.view.ViewGroup) {
        // Both the feature flag and the per-question hint availability must be on. Otherwise no
        // row is added.
        if (!FeatureFlags.isEnabled || !testQuestionProgress.canShowHints.value) return
        val examApp = activity.getExamApp()
        val koapManager = KoapHelper.getInstance(examApp)
        val koapCode = koapManager.findKoapCode(question.id)
        if (koapCode.isNullOrBlank()) return

        val inflater = activity.layoutInflater
        // Inflated with attachToRoot false and added explicitly. Every call appends another row,
        // so repeated calls stack duplicates.
        val bindingHint = ItemViewBinding.inflate(inflater, hintDockRoot, false)
        hintDockRoot.addView(bindingHint.root)

        var startIndex = 0
        // Any failure while building the styled text falls back to the plain code below, so the
        // row is never left empty.
        try {
            val koapText = koapManager.getTextByKoap(koapCode)
            Logger.log("prop: $koapText")
            var koapLinkString = koapCode
            // A non-breaking space keeps the code on one line. A zero-width no-break space after
            // each dot lets long codes wrap only there.
            koapLinkString = koapLinkString.replace(" ", "\u00A0")
            koapLinkString = koapLinkString.replace(".", ".\uFEFF")

            if (!koapText.isNullOrBlank()) {
                val koapInfo = koapText.capitalize(Locale.current)
                koapLinkString = "$koapInfo \u041a\u043e\u0410\u041f $koapLinkString"
                // Skips the description and its following space so the styling covers only the
                // label and code. For example, a 9-character description gives startIndex 10.
                startIndex = koapInfo.length + 1
            }

            val spannableString =
                android.text.SpannableString(koapLinkString)
            spannableString.setSpan(
                android.text.style.UnderlineSpan(),
                startIndex,
                koapLinkString.length,
                android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val colorSecondary = if (hintDockRoot.context.isDarkTheme()) {
                ThemeColors.neutralSecondaryDark
            } else {
                ThemeColors.neutralSecondaryLight
            }
            spannableString.setSpan(
                android.text.style.ForegroundColorSpan(colorSecondary.toArgb()),
                startIndex,
                koapLinkString.length,
                android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            bindingHint.titleTextView.text = spannableString
        } catch (e: Exception) {
            bindingHint.titleTextView.text = koapCode
        }
        bindingHint.titleTextView.setOnClickListener { v ->
            val link = "https://play.google.com/store/apps/details?id=com.example.app&referrer=utm_source%3Dexam_pdd%26utm_term%3Dticket_link%26utm_content%3Dticket_koap%26utm_campaign%3Dcross_app_promotion_ticket"
            AppIntents.openKoap(activity, link, koapCode)
        }
    }
}

/**
 * Writes the question's explanation into the hint text view; a question without one shows an
 * empty hint.
 */
private fun setComment(
    activity: androidx.appcompat.app.AppCompatActivity,
    textView: android.widget.TextView,
    comment: String?,
) {
    textView.text = comment.orEmpty()
}
