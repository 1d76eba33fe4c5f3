/*
 * Routes replies from LiveData observers, Retrofit calls, the user loader and the type
 * repositories to one target object, with the int kind choosing which cast and action apply. Each
 * interface method casts target to the type its kind needs, so a kind must be paired with a
 * matching target when the object is built, or the cast throws when the reply arrives. The
 * type-loading replies filter the server's groups against the view model's own allowed set before
 * building list items. The static analytics instance wraps FirebaseAnalytics for the logging
 * helpers at the end.
 */
package app.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;

import app.notes2.NoteType;
import app.notes2.NoteTypeGroup;
import app.user.UserSummary;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixrato.matrixgo.ui.documents.type.DocumentTypeViewModel;
import com.ixrato.matrixgo.ui.entity.reference.pdf.PdfViewModel;
import com.ixrato.matrixgo.ui.entity.reference.web.WebViewModel;
import com.ixrato.matrixgo.ui.entity.selection.AttachmentEntitySelectionActivity;
import com.ixrato.matrixgo.ui.notes.type.NoteTypeViewModel;

import documents.DocumentType;
import documents.DocumentTypeFolder;

import java.util.ArrayList;
import java.util.List;

import repository.DocumentTypeCallback;
import repository.NoteTypeCallback;
import repository.UserListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import search.SearchEntity;

/**
 * One callback class for several owners; kind says what target is and what to do:
 * 3, 4, 12, 13 list -> adapter; 5 document types -> DocumentTypeViewModel; 6 navigateBack -> drawer;
 * 7 text -> TextView; 8 user loaded -> PdfViewModel; 9 user loaded -> WebViewModel;
 * 10 selected entity -> AttachmentEntitySelectionActivity result; 14 note types -> NoteTypeViewModel;
 * 15 analytics (target FirebaseAnalytics); 23 auth strategy reply -> target Callback.
 */
public final class MultiCallback implements Observer, Callback, UserListener,
        NoteTypeCallback, DocumentTypeCallback {
    /**
     * The analytics wrapper (kind 15) set by MatrixGoApplication.
     */
    public static MultiCallback analytics;

    /**
     * Fixed at construction; every method either branches on it or relies on target having been
     * chosen to match it.
     */
    public final int kind;
    /**
     * Not final, and the one-argument constructor leaves it null, so it has to be assigned before
     * any callback fires.
     */
    public Object target;
    /**
     * Last value passed to setDomain, kept alongside the user property sent to analytics.
     */
    public String domain;

    public MultiCallback(int kind) {
        this.kind = kind;
    }

    public MultiCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * LiveData entry point: kinds 6, 7 and 10 are handled by name, and every other kind falls to
     * the adapter branch, so a list kind such as 3 or 12 needs target to be a BaseQuickAdapter and
     * value a List.
     */
    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 6: {
                DrawerLayout drawer = (DrawerLayout) target;
                // Boolean.TRUE.equals treats null like false, so a null value closes the drawer
                // instead of failing on unboxing.
                if (Boolean.TRUE.equals(value)) {
                    drawer.openDrawer(GravityCompat.START);
                } else {
                    drawer.closeDrawer(GravityCompat.START);
                }
                break;
            }
            case 7:
                ((TextView) target).setText((String) value);
                break;
            case 10: {
                AttachmentEntitySelectionActivity activity = (AttachmentEntitySelectionActivity) target;
                // The chosen entity goes back to the calling screen under the selectedEntity
                // extra, with RESULT_OK as the result code.
                Intent data = new Intent();
                data.putExtra("selectedEntity", (SearchEntity) value);
                activity.finishWithToken(Activity.RESULT_OK, data);
                activity.finish();
                break;
            }
            default:
                ((BaseQuickAdapter) target).setNewData((List) value);
        }
    }

    /**
     * Kind 23: Retrofit replies are passed unchanged to the target Callback, in both the success
     * and the failure method.
     */
    @Override
    public void onResponse(Call call, Response response) {
        ((Callback) target).onResponse(call, response);
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        ((Callback) target).onFailure(call, t);
    }

    /**
     * Deliberately empty: no loading state is driven from here, only the outcome methods act.
     */
    @Override
    public void onRequestStarted() {
    }

    /**
     * Kind 8 starts the PDF load once the user is known; every other kind is treated as the web
     * case and marked authorized.
     */
    @Override
    public void onUserLoaded(UserSummary user, String userName) {
        if (kind == 8) {
            ((PdfViewModel) target).loadDocument();
        } else {
            ((WebViewModel) target).authorized.setValue(true);
        }
    }

    /**
     * Logs the message, then flags failure on the matching view model; the PDF case also clears
     * loading so its progress state ends.
     */
    @Override
    public void onFailure(String message) {
        Log.e("MultiCallback", "Could not load the user: " + message);
        if (kind == 8) {
            PdfViewModel vm = (PdfViewModel) target;
            vm.loading.setValue(false);
            vm.failed.setValue(true);
        } else {
            ((WebViewModel) target).loadFailed.setValue(true);
        }
    }

    /**
     * Filtering applies only when the view model asks for it and has an allowed set; otherwise the
     * server's groups pass through unchanged.
     */
    @Override
    public void onNoteTypesLoaded(ArrayList<NoteTypeGroup> groups, Integer defaultNoteTypeId) {
        NoteTypeViewModel vm = (NoteTypeViewModel) target;
        if (vm.filtering && vm.noteTypes != null) {
            // Groups are rebuilt rather than edited, keeping only allowed types, and a group left
            // with none is dropped. E.g. a group holding types A, B and C with only B allowed
            // becomes a new group with the same id and name holding B alone.
            ArrayList<NoteTypeGroup> kept = new ArrayList<>();
            for (NoteTypeGroup group : groups) {
                ArrayList<NoteType> types = new ArrayList<>();
                for (NoteType type : group.noteTypes) {
                    if (vm.noteTypes.contains(type)) {
                        types.add(type);
                    }
                }
                if (!types.isEmpty()) {
                    kept.add(new NoteTypeGroup(group.noteTypeGroupId, group.groupName, types));
                }
            }
            groups = kept;
        }
        // groups is stored before items are built, so the view model keeps the same filtered list
        // the UI is given.
        vm.groups = groups;
        vm.items.setValue(NoteTypeViewModel.buildItems(groups, vm.preselectedType));
    }

    /**
     * Same filtering as for note types, applied to folders and their document types.
     */
    @Override
    public void onDocumentTypesLoaded(ArrayList<DocumentTypeFolder> folders) {
        DocumentTypeViewModel vm = (DocumentTypeViewModel) target;
        if (vm.filtering && vm.filterTypes != null) {
            ArrayList<DocumentTypeFolder> kept = new ArrayList<>();
            for (DocumentTypeFolder folder : folders) {
                ArrayList<DocumentType> types = new ArrayList<>();
                for (DocumentType type : folder.documentTypes) {
                    if (vm.filterTypes.contains(type)) {
                        types.add(type);
                    }
                }
                if (!types.isEmpty()) {
                    kept.add(new DocumentTypeFolder(folder.id, folder.name, types));
                }
            }
            folders = kept;
        }
        vm.documentTypeGroups = folders;
        vm.listItems.setValue(DocumentTypeViewModel.buildListItems(folders, vm.preselectedType));
    }

    /**
     * Kind 5 is the document-type owner; any other kind is taken as the note-type owner.
     */
    @Override
    public void onSessionExpired() {
        if (kind == 5) {
            ((DocumentTypeViewModel) target).sessionExpired.setValue(true);
        } else {
            ((NoteTypeViewModel) target).sessionExpired.setValue(true);
        }
    }

    /**
     * Only logged: no view model state changes, so the UI keeps whatever it already showed.
     */
    @Override
    public void onError(String message) {
        Log.e("MultiCallback", "Could not load the types: " + message);
    }

    /**
     * Kind 15 only; target must be the FirebaseAnalytics instance.
     */
    public void logEvent(String name, Bundle params) {
        ((FirebaseAnalytics) target).logEvent(name, params);
    }

    /**
     * Sets the domain user property, so events logged afterwards carry it.
     */
    public void setDomain(String domain) {
        this.domain = domain;
        ((FirebaseAnalytics) target).setUserProperty("domain", domain);
    }

    public void logUploadFile(String type, long size, boolean uploaded) {
        Bundle params = new Bundle();
        params.putString("file_type", type);
        params.putLong("file_size", size);
        params.putBoolean("uploaded", uploaded);
        logEvent("upload_file", params);
    }

    /**
     * entity_id is left out of the event when there is no entity, rather than logged with a
     * placeholder number.
     */
    public void logUploadBatch(Integer entityId, int fileCount) {
        Bundle params = new Bundle();
        if (entityId != null) {
            params.putInt("entity_id", entityId);
        }
        params.putInt("file_count", fileCount);
        logEvent("upload_batch", params);
    }
}
