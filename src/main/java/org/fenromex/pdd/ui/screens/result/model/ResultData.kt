/*
 * Makes a finished test's result parcelable so it can go into a Parcel and be rebuilt later.
 * writeToParcel writes the mode as JSON, then the question count, each question, the ad flag, the
 * time and the optional mode data. CREATOR reads the same fields back in the same order, so any
 * change to one side must be made on the other too.
 */
package org.fenromex.pdd.ui.screens.result.model

import android.os.Parcel
import android.os.Parcelable
import app.core.TestMode
import kotlinx.serialization.json.Json
import org.fenromex.pdd.ui.screens.test.model.modes.resultdata.TestModeResultData

/**
 * The parcel order is fixed: mode (as JSON), question count, questions, ad flag, time, mode data.
 */
data class ResultData(
    val testMode: TestMode,
    val questions: List<ResultQuestionInfo>,
    val adShown: Boolean,
    val testTime: Int,
    val modeResultData: TestModeResultData?,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResultData> = object : Parcelable.Creator<ResultData> {
            override fun createFromParcel(source: Parcel): ResultData {
                // Arguments are evaluated in order, which matches the write order; readString()!!
                // throws if no string is present.
                return ResultData(
                    testMode = Json.decodeFromString(TestMode.serializer(), source.readString()!!),
                    questions = List(source.readInt()) { ResultQuestionInfo.CREATOR.createFromParcel(source) },
                    adShown = source.readInt() != 0,
                    testTime = source.readInt(),
                    modeResultData = source.readParcelable(ResultData::class.java.classLoader),
                )
            }

            override fun newArray(size: Int): Array<ResultData?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The mode travels as its JSON form, as the app stores it.
        dest.writeString(Json.encodeToString(TestMode.serializer(), testMode))
        // The count must come first because the reader uses it to decide how many question entries
        // to parse, for example 3 and then three blocks.
        dest.writeInt(questions.size)
        questions.forEach { it.writeToParcel(dest, flags) }

        // The reader treats any nonzero value as true.
        dest.writeInt(if (adShown) 1 else 0)
        dest.writeInt(testTime)
        // A null modeResultData is allowed; readParcelable then returns null.
        dest.writeParcelable(modeResultData, flags)
    }
}
