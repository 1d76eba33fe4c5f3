/*
 * Groups document types under a folder id and name, storing the passed list itself rather than a
 * copy.
 */
package documents;

import java.util.ArrayList;

public final class DocumentTypeFolder {
    public final int id;

    public final String name;

    public final ArrayList<DocumentType> documentTypes;

    public DocumentTypeFolder(int id, String name, ArrayList<DocumentType> documentTypes) {
        this.id = id;
        this.name = name;
        this.documentTypes = documentTypes;
    }
}
