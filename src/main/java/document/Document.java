package document;

import java.util.Date;
import java.util.Locale;

/**
 * A document of a case, as the server lists it.
 */
public final class Document {
    public String name;
    public String url;
    public String previewType;
    public String fullTypeName;
    public String typeName;
    public int typeId;
    public Date creationDate;

    /**
     * True when every word of the query starts some word of the name, in any order; case is
     * ignored.
     */
    public boolean matches(String query) {
        String[] nameWords = (name == null ? "" : name).toLowerCase(Locale.US).split("\\s");
        loop:
        for (String word : query.toLowerCase(Locale.US).split("\\s")) {
            for (String nameWord : nameWords) {
                if (nameWord.startsWith(word)) {
                    continue loop;
                }
            }
            return false;
        }
        return true;
    }
}
