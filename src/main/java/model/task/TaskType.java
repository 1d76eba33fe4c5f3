/*
 * Parcelable task type with id, name, group and display name. It can check whether a search string
 * matches its name by word prefixes. The lowercase word list used for matching is built lazily and
 * travels in the parcel, so an unpacked copy keeps it.
 */
package model.task;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * Task type model
 */
public final class TaskType implements Parcelable {

    public static final Creator<TaskType> CREATOR = new Creator<TaskType>() {
        @Override
        public TaskType createFromParcel(Parcel in) {
            return new TaskType(in);
        }

        @Override
        public TaskType[] newArray(int size) {
            return new TaskType[size];
        }
    };

    public final int typeId;
    public final String typeName;
    public final String groupName;
    public final String fullDisplayName;

    /**
     * Null until matchesSearch first runs, unless a parcel already supplied it. writeStringArray
     * of null reads back as null, so an unfilled cache stays unfilled.
     */
    private String[] searchableWords;

    /**
     * The read order must match writeToParcel exactly: name, id, group, display name, word array.
     */
    public TaskType(Parcel in) {
        typeName = in.readString();
        typeId = in.readInt();
        groupName = in.readString();
        fullDisplayName = in.readString();
        searchableWords = in.createStringArray();
    }

    // True when every search word is a prefix of some word of the type name.
    public final boolean matchesSearch(String search) {
        // Splitting on one whitespace character turns runs of spaces into empty words. An empty
        // word is a prefix of every token, so "ab  cd" behaves like "ab cd", and an empty search
        // returns true.
        String[] searchWords = search.toLowerCase(Locale.US).split("\\s");

        if (searchableWords == null) {
            // Both sides are lowercased with Locale.US, so matching ignores case the same way
            // whatever the device locale is.
            searchableWords = typeName.toLowerCase(Locale.US).split("\\s");
        }

        // Example: with typeName "Phone Call Follow", the search "ca fo" matches "call" and
        // "follow" and returns true. The search "ca x" returns false at "x".
        for (String word : searchWords) {
            boolean anyMatch = false;
            for (String tokenWord : searchableWords) {
                if (tokenWord.startsWith(word)) {
                    anyMatch = true;
                }
            }
            if (!anyMatch) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(typeName);
        dest.writeInt(typeId);
        dest.writeString(groupName);
        dest.writeString(fullDisplayName);
        dest.writeStringArray(searchableWords);
    }
}
