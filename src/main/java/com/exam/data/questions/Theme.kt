/*
 * Holds a numbered theme with its question ids, and can be passed between Android components
 * through Parcelable. At construction it splits the ids into QuestionBlock groups whose size
 * depends on ExamMode. filterFailed picks out the ids that were answered wrongly.
 */
package com.exam.data.questions

import android.os.Parcel
import android.os.Parcelable
import app.core.ExamConfig
import app.core.ExamMode
import app.core.QuestionBlock

class Theme(val number: Int, val name: String, val questionIds: IntArray) : Parcelable {

    val label: String
        get() {
            return String.format("%d. %s", number, name)
        }

    /**
     * Computed once, when the object is built, using the mode at that moment: groups of 40 in
     * blocks mode, otherwise ticketSize(). For example, 45 ids with size 20 give groups 0, 1 and 2
     * holding 20, 20 and 5 ids. indexOf finds the first match, so a repeated id joins the group of
     * its first occurrence.
     */
    val groups = questionIds.groupBy {
        questionIds.indexOf(it) / if (ExamMode.isBlocks()) 40
        else ExamConfig.ticketSize()
    }.entries.map {
        QuestionBlock(number-1, it.key, it.value.toIntArray())
    }

    /**
     * Keeps the order of questionIds, not the order of failedQuestionIds.
     */
    fun filterFailed(failedQuestionIds: List<Int>): List<Int> {
        val list = ArrayList<Int>()
        for (i in questionIds) {
            if (i in failedQuestionIds) {
                list.add(i)
            }
        }
        return list
    }


    override fun describeContents(): Int {
        return 0
    }


    /**
     * The write order must match the read order in createFromParcel: number, then name, then ids.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(number)
        dest.writeString(name)
        dest.writeIntArray(questionIds)
    }

    class ThemeCreator : Parcelable.Creator<Theme> {
        override fun createFromParcel(parcel: Parcel): Theme {
            return Theme(parcel.readInt(), parcel.readString()!!,  parcel.createIntArray()!!)
        }

        override fun newArray(size: Int): Array<Theme?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
         val CREATOR: Parcelable.Creator<Theme> = ThemeCreator()
    }

}
