/*
 * Receives loaded document type folders, plus the session and error events of ErrorListener.
 */
package repository;

import documents.DocumentTypeFolder;

import java.util.ArrayList;

import network.ErrorListener;

public interface DocumentTypeCallback extends ErrorListener {
    void onDocumentTypesLoaded(ArrayList<DocumentTypeFolder> folders);
}
