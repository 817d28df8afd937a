/*
 * Parcelable base for mode results, with an unchecked cast to the quiz result.
 */
package org.fenromex.pdd.ui.screens.test.model.modes.resultdata

import android.os.Parcelable

abstract class TestModeResultData : Parcelable {
    val asQuizTestResultData: QuizTestResultData
        get() = this as QuizTestResultData
}
