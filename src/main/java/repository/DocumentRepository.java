/*
 * Fetches document type folders through the shared service and hands them to a
 * DocumentTypeCallback. That callback also serves as the error listener, so a 401 reaches its
 * onSessionExpired and other failures reach its onError.
 */
package repository;

import android.content.Context;

import api.ActionType;
import api.ApiAction;
import api.ApiContext;

import documents.DocumentTypeFolders;

import net.ApiResponse;

import network.ApiCallback;

/**
 * Loads the server's document types (action DOCUMENTS_EXPLORER, "getDocumentTypes").
 */
public final class DocumentRepository extends ApiContext {
    public DocumentRepository(Context context) {
        super(context);
    }

    public final void loadDocumentTypeGroups(final DocumentTypeCallback callback) {
        ApiAction action = actions.find(ActionType.DOCUMENTS_EXPLORER);
        // Without the action there is no URL or key, so the error is reported at once on the
        // caller's thread and no request is sent.
        if (action == null) {
            callback.onError("Api action not found");
            return;
        }
        service.getDocumentTypes(action.getUrl("getDocumentTypes"), action.getKey(), credentials.getToken())
                .enqueue(new ApiCallback<DocumentTypeFolders>(callback) {
                    @Override
                    public void onResponse(ApiResponse<DocumentTypeFolders> response) {
                        // A successful status can still come with no body.
                        if (response.body == null) {
                            callback.onError("Bad Response");
                        } else {
                            callback.onDocumentTypesLoaded(response.body.documentTypeFolders);
                        }
                    }
                });
    }
}
