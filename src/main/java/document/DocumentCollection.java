/*
 * Wraps a list of documents, which stays null until assigned.
 */
package document;

import java.util.ArrayList;

public final class DocumentCollection {
    public ArrayList<Document> documents;
}
