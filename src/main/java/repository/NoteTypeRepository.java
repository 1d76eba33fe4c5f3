/*
 * Fetches note type groups and the default note type id through the shared service, and reports
 * errors to the same callback it delivers to. It also owns a NoteTypeCache for the last chosen
 * type.
 */
package repository;

import android.content.Context;

import api.ActionType;
import api.ApiAction;
import api.ApiContext;

import app.notes2.NoteTypeCatalog;

import net.ApiResponse;

import network.ApiCallback;

/**
 * Loads the server's note types (action NOTE_REFERENCE, "getNoteTypes"). The callers filter the
 * result themselves.
 */
public final class NoteTypeRepository extends ApiContext {
    public final NoteTypeCache cache;

    public NoteTypeRepository(Context context) {
        super(context);
        // The cache reads the app's private "app_pref_backup" preferences file.
        cache = new NoteTypeCache(context.getSharedPreferences("app_pref_backup", Context.MODE_PRIVATE));
    }

    public final void loadNoteTypes(final NoteTypeCallback callback, boolean filtering) {
        ApiAction action = actions.find(ActionType.NOTE_REFERENCE);
        // Reported synchronously with no request made, so the callback must be ready to handle it
        // before this call.
        if (action == null) {
            callback.onError("Api action not found");
            return;
        }
        service.getNoteTypes(action.getUrl("getNoteTypes"), action.getKey(), credentials.getToken())
                .enqueue(new ApiCallback<NoteTypeCatalog>(callback) {
                    @Override
                    public void onResponse(ApiResponse<NoteTypeCatalog> response) {
                        // A success status with no body is reported as "Bad Response" rather than
                        // delivering nulls.
                        if (response.body == null) {
                            callback.onError("Bad Response");
                        } else {
                            callback.onNoteTypesLoaded(response.body.noteTypeGroups, response.body.defaultNoteTypeId);
                        }
                    }
                });
    }
}
