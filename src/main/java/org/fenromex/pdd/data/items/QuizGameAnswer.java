/*
 * Records a player's choice for one quiz question: the question itself, the index of the chosen
 * answer and whether it was right. It is parcelled by embedding the full QuizQuestion first, then
 * the index and the flag, and CREATOR reads them back in that same order.
 */
package org.fenromex.pdd.data.items;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Objects;

import org.fenromex.pdd.data.QuizQuestion;

public final class QuizGameAnswer implements Parcelable {
    @NonNull
    public final QuizQuestion question;
    public final int answerIndex;
    public final boolean right;

    public QuizGameAnswer(@NonNull QuizQuestion question, int answerIndex, boolean right) {
        this.question = question;
        this.answerIndex = answerIndex;
        this.right = right;
    }

    public final int getAnswerIndex() {
        return answerIndex;
    }

    @NonNull
    public final QuizQuestion getQuestion() {
        return question;
    }

    public final boolean getRight() {
        return right;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof QuizGameAnswer)) {
            return false;
        }
        QuizGameAnswer that = (QuizGameAnswer) other;
        // Equal only when the questions are equal field for field and both the chosen index and
        // the right flag match.
        return Objects.equals(question, that.question) && answerIndex == that.answerIndex && right == that.right;
    }

    @Override
    public int hashCode() {
        // For a question hash h, answerIndex 2 and right true, this gives (h * 31 + 2) * 31 + 1;
        // question is declared non-null, so no null check is made.
        return (question.hashCode() * 31 + answerIndex) * 31 + (right ? 1 : 0);
    }

    @Override
    public String toString() {
        return "QuizGameAnswer(question=" + question + ", answerIndex=" + answerIndex + ", right=" + right + ")";
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // No presence flag is written, so question must be non-null here, and CREATOR always reads
        // a QuizQuestion first.
        question.writeToParcel(dest, flags);
        dest.writeInt(answerIndex);
        // The boolean goes over as 1 or 0; the reader treats any nonzero int as true.
        dest.writeInt(right ? 1 : 0);
    }

    public static final Creator<QuizGameAnswer> CREATOR = new Creator<QuizGameAnswer>() {
        @Override
        public QuizGameAnswer createFromParcel(@NonNull Parcel in) {
            final QuizQuestion question = QuizQuestion.CREATOR.createFromParcel(in);
            final int answer = in.readInt();
            final boolean right = in.readInt() != 0;
            return new QuizGameAnswer(question, answer, right);
        }

        @Override
        public QuizGameAnswer[] newArray(int size) {
            return new QuizGameAnswer[size];
        }
    };
}
