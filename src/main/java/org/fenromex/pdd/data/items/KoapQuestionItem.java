/*
 * Parcelable model of one question with its answer options, a comment, a koap text and the index
 * of the correct answer. The Parcel constructor reads fields in the same order writeToParcel
 * writes them, so the two must change together.
 */
package org.fenromex.pdd.data.items;

import android.os.Parcel;
import android.os.Parcelable;

public class KoapQuestionItem implements Parcelable {
    /**
     * The string defaults apply only to objects made with the no-arg constructor; answers starts
     * out null.
     */
    public String question = "";
    public String[] answers;
    public String comment = "";
    public String koap = "";
    public int correct = 0;

    public KoapQuestionItem() {

    }

    public KoapQuestionItem(Parcel in) {
        question = in.readString();
        answers = in.createStringArray();
        comment = in.readString();
        koap = in.readString();
        correct = in.readInt();
    }

    public static final Creator<KoapQuestionItem> CREATOR = new Creator<KoapQuestionItem>() {
        @Override
        public KoapQuestionItem createFromParcel(Parcel in) {
            return new KoapQuestionItem(in);
        }

        @Override
        public KoapQuestionItem[] newArray(int size) {
            return new KoapQuestionItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(question);
        // A null array is written as a marker, and createStringArray reads it back as null, so a
        // null answers field survives the round trip.
        dest.writeStringArray(answers);
        dest.writeString(comment);
        dest.writeString(koap);
        dest.writeInt(correct);
    }


}
