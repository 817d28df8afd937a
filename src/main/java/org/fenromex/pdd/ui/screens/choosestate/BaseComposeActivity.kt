/*
 * Supplies ChooseStateActivity's inject, which runs the component's injectChooseState at most
 * once.
 */
package org.fenromex.pdd.ui.screens.choosestate

import app.core.ChooseStateActivityInjector
import org.fenromex.pdd.ui.activities.base.ExamActivity

/**
 * Base of [ChooseStateActivity]: injects it once, when its context first becomes available.
 */
abstract class BaseComposeActivity : ExamActivity() {

    /**
     * The flag is set first, so a nested call returns at once; the cast fails for any subclass but
     * ChooseStateActivity.
     */
    override fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as ChooseStateActivityInjector).injectChooseState(this as ChooseStateActivity)
        }
    }
}
