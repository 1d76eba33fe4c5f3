/*
 * Holds a mutable list of document type folders in one field.
 */
package documents;

import java.util.ArrayList;

public final class DocumentTypeFolders {
    public ArrayList<DocumentTypeFolder> documentTypeFolders;
}
