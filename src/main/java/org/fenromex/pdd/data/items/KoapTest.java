/*
 * Parcelable wrapper around an array of KoapQuestionItem, so a whole test can be passed as one
 * object. Each item is written with its own writeToParcel and rebuilt through
 * KoapQuestionItem.CREATOR.
 */
package org.fenromex.pdd.data.items;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class KoapTest implements Parcelable {
    /**
     * Gson fills this field from the JSON key "questions", not from the field name.
     */
    @SerializedName("questions")
    public KoapQuestionItem[] koapQuestionItems;

    public KoapTest() {

    }

    public KoapTest(Parcel in) {
        koapQuestionItems = in.createTypedArray(KoapQuestionItem.CREATOR);
    }

    public static final Creator<KoapTest> CREATOR = new Creator<KoapTest>() {
        @Override
        public KoapTest createFromParcel(Parcel in) {
            return new KoapTest(in);
        }

        @Override
        public KoapTest[] newArray(int size) {
            return new KoapTest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(koapQuestionItems, flags);
    }
}
