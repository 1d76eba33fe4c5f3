/*
 * Represents a document type that can be parceled and matched against a typed search query by word
 * prefixes. Identity is the numeric id alone, while the name supplies the words used for
 * searching.
 */
package documents;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public final class DocumentType implements Parcelable {
    public static final Parcelable.Creator<DocumentType> CREATOR = new Parcelable.Creator<DocumentType>() {
        @Override
        public final DocumentType createFromParcel(Parcel in) {
            return new DocumentType(in);
        }

        @Override
        public final DocumentType[] newArray(int size) {
            return new DocumentType[size];
        }
    };

    public final int id;

    public final String name;

    public final String folderName;

    public final String fullDisplayName;

    /**
     * Lower-cased words of the name, split on first use by matchesQuery and reused afterwards.
     */
    private String[] searchableWords;

    /**
     * Placeholder type with id -1 and empty strings.
     */
    public DocumentType() {
        id = -1;
        name = "";
        folderName = "";
        fullDisplayName = "";
    }

    public DocumentType(int id) {
        this.id = id;
        name = "";
        folderName = "";
        fullDisplayName = "";
    }

    /**
     * Fields are read in the same order writeToParcel writes them; changing one order without the
     * other mixes up the strings.
     */
    public DocumentType(Parcel in) {
        id = in.readInt();
        name = in.readString();
        folderName = in.readString();
        fullDisplayName = in.readString();
    }

    public final boolean matchesQuery(String query) {
        // Splitting on single whitespace characters yields empty words for doubled spaces or an
        // empty query, and an empty word is a prefix of anything, so such a query matches every
        // name.
        String[] words = query.toLowerCase(Locale.US).split("\\s");
        if (searchableWords == null) {
            searchableWords = name.toLowerCase(Locale.US).split("\\s");
        }
        // Example: name "Tax Return Form" with query "ret ta" matches, since "ret" starts "return"
        // and "ta" starts "tax"; "form x" fails on "x".
        loop:
        for (String word : words) {
            for (String searchableWord : searchableWords) {
                // Make sure all the entered words appear on the result in the beginning of the word
                if (searchableWord.startsWith(word)) {
                    // A result has been found, continue to search the next word
                    continue loop;
                }
            }
            // Search for this term has no result
            return false;
        }
        // All terms have a result
        return true;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        // Two types with the same id are equal even when their names differ.
        return o instanceof DocumentType && id == ((DocumentType) o).id;
    }

    @Override
    public final int hashCode() {
        return id;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(folderName);
        dest.writeString(fullDisplayName);

    }
}
