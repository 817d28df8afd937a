/*
 * Parcelable result of the quiz test mode, holding one count that is written to and read back from
 * a Parcel as a single Int.
 */
package org.fenromex.pdd.ui.screens.test.model.modes.resultdata

import android.os.Parcel
import android.os.Parcelable

class QuizTestResultData(val botRightAnswersCount: Int) : TestModeResultData() {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out. writeInt(botRightAnswersCount)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuizTestResultData> = object : Parcelable.Creator<QuizTestResultData> {
            // Reads the single Int from the position where writeToParcel wrote it, so the two must
            // change together.
            override fun createFromParcel(parcel: Parcel): QuizTestResultData {
                return QuizTestResultData(parcel.readInt())
            }

            override fun newArray(size: Int): Array<QuizTestResultData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
