/*
 * Describes one level of the words game: its id, icon resource, display name, whether it is
 * locked, and the list of accepted answers. Equality and hashing use all five fields. The
 * Parcelable pair writes and reads them in the same fixed order, so a level can be passed between
 * Android components.
 */
package org.fenromex.pdd.data.wordsgame;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Objects;

public final class WordsGameLevel implements Parcelable {
    public final int id;
    public final int iconRes;
    @NonNull
    public final String name;
    public final boolean locked;
    @NonNull
    public final List<String> answers;

    public WordsGameLevel(int id, int iconRes, @NonNull String name, boolean locked, @NonNull List<String> answers) {
        this.id = id;
        this.iconRes = iconRes;
        this.name = name;
        this.locked = locked;
        this.answers = answers;
    }

    @NonNull
    public final List<String> getAnswers() {
        return answers;
    }

    public final int getIconRes() {
        return iconRes;
    }

    public final int getId() {
        return id;
    }

    public final boolean getLocked() {
        return locked;
    }

    @NonNull
    public final String getName() {
        return name;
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
        if (!(other instanceof WordsGameLevel)) {
            return false;
        }
        WordsGameLevel that = (WordsGameLevel) other;
        return id == that.id
                && iconRes == that.iconRes
                && Objects.equals(name, that.name)
                && locked == that.locked
                && Objects.equals(answers, that.answers);
    }

    @Override
    public int hashCode() {
        // Builds ((id * 31 + iconRes) * 31 + name hash) * 31; for example, id 1 and iconRes 2 give
        // 33 before the name is folded in. Then locked adds 1 or 0 before a last multiply by 31
        // and the answers hash.
        int result = ((id * 31 + iconRes) * 31 + name.hashCode()) * 31;
        return (result + (locked ? 1 : 0)) * 31 + answers.hashCode();
    }

    @Override
    public String toString() {
        return "WordsGameLevel(id=" + id + ", iconRes=" + iconRes + ", name=" + name + ", locked=" + locked
                + ", answers=" + answers + ")";
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(iconRes);
        dest.writeString(name);
        dest.writeInt(locked ? 1 : 0);
        // Written as a string list so that createStringArrayList can rebuild it as a new ArrayList
        // on the reading side.
        dest.writeStringList(answers);
    }

    public static final Creator<WordsGameLevel> CREATOR = new Creator<WordsGameLevel>() {
        @Override
        public WordsGameLevel createFromParcel(Parcel in) {
            // Java evaluates constructor arguments left to right, so these reads follow the write
            // order: id, iconRes, name, locked flag, answers.
            return new WordsGameLevel(in.readInt(), in.readInt(), in.readString(), in.readInt() != 0, in.createStringArrayList());
        }

        @Override
        public WordsGameLevel[] newArray(int size) {
            return new WordsGameLevel[size];
        }
    };
}
