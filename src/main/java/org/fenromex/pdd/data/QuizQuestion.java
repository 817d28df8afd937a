/*
 * Holds one quiz question as a value object that can travel through Android Parcels. The question
 * has its text, an optional image path, an explanation, a list of answers, the index of the right
 * answer and an optional parent Question. Equality and hashing cover all seven fields, so two
 * instances built from the same data compare equal. writeToParcel and CREATOR must stay in step
 * because they write and read the fields in one fixed order. The answers go as a count followed by
 * each Answer, and the parent goes as a 0 or 1 presence flag followed by its data.
 */
package org.fenromex.pdd.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class QuizQuestion implements Parcelable {

    public final int questionId;

    @Nullable
    public final String imagePath;
    @NonNull
    public final String text;

    @NonNull
    public final String explanation;

    @NonNull
    public List<Answer> answers;

    public final int rightAnswer;

    @Nullable
    public final Question parentQuestion;

    public QuizQuestion(int questionId, @Nullable String imagePath, @NonNull String text,
                        @NonNull String explanation, @NonNull List<Answer> answers, int rightAnswer,
                        @Nullable Question parentQuestion) {
        this.questionId = questionId;
        this.imagePath = imagePath;
        this.text = text;
        this.explanation = explanation;
        this.answers = answers;
        this.rightAnswer = rightAnswer;
        this.parentQuestion = parentQuestion;
    }

    /**
     * Convenience form for questions with no parent; it delegates with parentQuestion set to null,
     * which later writes the 0 flag into a parcel.
     */
    public QuizQuestion(int questionId, @Nullable String imagePath, @NonNull String text,
                        @NonNull String explanation, @NonNull List<Answer> answers, int rightAnswer) {
        this(questionId, imagePath, text, explanation, answers, rightAnswer, null);
    }

    public final List<Answer> getAnswers() {
        return answers;
    }

    @NonNull
    public final String getExplanation() {
        return explanation;
    }

    public final int getId() {
        return questionId;
    }

    @Nullable
    public final String getImagePath() {
        return imagePath;
    }

    @Nullable
    public final Question getParentQuestion() {
        return parentQuestion;
    }

    public final int getRightAnswer() {
        return rightAnswer;
    }

    @NonNull
    public final String getText() {
        return text;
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
        if (!(other instanceof QuizQuestion)) {
            return false;
        }
        QuizQuestion that = (QuizQuestion) other;
        // Objects.equals lets the nullable imagePath and parentQuestion match when both sides are
        // null.
        return questionId == that.questionId
                && Objects.equals(imagePath, that.imagePath)
                && Objects.equals(text, that.text)
                && Objects.equals(explanation, that.explanation)
                && Objects.equals(answers, that.answers)
                && rightAnswer == that.rightAnswer
                && Objects.equals(parentQuestion, that.parentQuestion);
    }

    @Override
    public int hashCode() {
        // Folds each field in with the multiplier 31, counting a null imagePath or parentQuestion
        // as 0; for example, questionId 3 with no image starts result at 3 * 31 + 0 = 93.
        int result = questionId * 31 + (imagePath == null ? 0 : imagePath.hashCode());
        result = result * 31 + text.hashCode();
        result = result * 31 + explanation.hashCode();
        result = result * 31 + answers.hashCode();
        result = result * 31 + rightAnswer;
        return result * 31 + (parentQuestion != null ? parentQuestion.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "QuizQuestion(id=" + questionId + ", imagePath=" + imagePath + ", text=" + text + ", explanation="
                + explanation + ", answers=" + answers + ", rightAnswer=" + rightAnswer + ", parentQuestion="
                + parentQuestion + ")";
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(questionId);
        dest.writeString(imagePath);
        dest.writeString(text);
        dest.writeString(explanation);
        // The count goes first so that createFromParcel knows how many Answer records to read
        // before it reaches rightAnswer.
        dest.writeInt(answers.size());
        for (Answer answer : answers) {
            answer.writeToParcel(dest, flags);
        }
        dest.writeInt(rightAnswer);
        // A 0 or 1 marker comes before the parent because a reader could not otherwise tell
        // whether Question data follows.
        if (parentQuestion == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            parentQuestion.writeToParcel(dest, flags);
        }
    }

    public static final Creator<QuizQuestion> CREATOR = new Creator<QuizQuestion>() {
        @Override
        public QuizQuestion createFromParcel(@NonNull Parcel in) {
            // Reads back in exactly the order writeToParcel wrote; reordering either side would
            // shift every later field.
            int id = in.readInt();
            String path = in.readString();
            String txt = in.readString();
            String explain = in.readString();
            int n = in.readInt();
            List<Answer> answers = new ArrayList<>(n);
            // A count of 0 skips the loop, yielding an empty list and consuming no Answer data.
            for (int i = 0; i != n; ++i) {
                answers.add(Answer.CREATOR.createFromParcel(in));
            }
            int right = in.readInt();
            // Only a nonzero marker makes Question.CREATOR consume parent data; a 0 leaves the
            // parent null.
            Question parent = in.readInt() == 0 ? null : Question.CREATOR.createFromParcel(in);
            return new QuizQuestion(id, path, txt, explain, answers, right, parent);
        }

        @Override
        public QuizQuestion[] newArray(int size) {
            return new QuizQuestion[size];
        }
    };
}
