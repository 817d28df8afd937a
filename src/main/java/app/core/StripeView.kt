/*
 * Hosts the Compose questions stripe inside an existing ViewGroup: init creates a ComposeView,
 * adds it to the holder and renders QuestionsStripe from the width and alpha values. Both values
 * are stored as Compose float state and read during composition, so each setter makes the stripe
 * recompose with the new value. Both values start at 1.
 */
package app.core

import android.app.Activity
import android.view.ViewGroup
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

class StripeView(
    act: Activity,
    questionsStripeHolder: ViewGroup,
) {
    private val stripeWidth: MutableFloatState = mutableFloatStateOf(1f)
    val stripeWidthValue: Float
        get() = stripeWidth.floatValue

    fun setStripeWidthValue(value: Float) {
        stripeWidth.floatValue = value
    }

    private val stripeAlpha: MutableFloatState = mutableFloatStateOf(1f)
    val stripeAlphaValue: Float
        get() = stripeAlpha.floatValue

    fun setStripeAlphaValue(value: Float) {
        stripeAlpha.floatValue = value
    }


    init {
        val newView = ComposeView(act).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ExamTheme {
                    QuestionsStripe(
                        info = QuestionsStripeInfo(stripeWidthValue, stripeAlphaValue),
                    )
                }
            }
        }
        questionsStripeHolder.addView(newView)
    }
}
