/*
 * Drives the screen for one captured note inside a session, binding a NoteDetailState view model
 * to the layout. This class supplies the view model's type and its factory, which is keyed by the
 * note id extra or, for a related case, by no id; it then uses the resulting sessionModel. The
 * note type field opens a picker. Uploading either goes straight to the related case or first
 * opens an entity picker, and both picker results return through onActivityResult. Observers close
 * the screen after an upload or save, reflect loading and show a dismissible snackbar, and onPause
 * writes the edited text back.
 */
package com.ixrato.matrixgo.ui.notes.detail;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.bridge.MultiCallback;

import app.session.BaseSessionActivity;
import app.session.SessionViewModel;

import app.notes2.NoteType;

import search.SearchEntity;

import model.note.Note;

import repository.NoteTypeCache;

import app.binding.NoteDetailBindingBase;

import tasks.NoteTextChangeCallback;
import tasks.NoteSaveTask;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.ui.entity.selection.AttachmentEntitySelectionActivity;
import com.ixrato.matrixgo.ui.notes.type.NoteTypeSelectionActivity;

/**
 * Displays information about a captured note.
 * <p>
 * This activity also allows the user to edit the information, as well as upload an attachment.
 */
public class NoteDetailActivity extends BaseSessionActivity {

    /**
     * Set in onCreate from the session model; every handler below reads it.
     */
    public NoteDetailState viewModel;

    /**
     * Used when the intent has no item id, and NoteTypeLoadCallback takes this value to mean a new
     * note rather than one to load.
     */
    public static final int DEFAULT_NOTE_ID = 0;

    /**
     * Without a related case the user first picks an entity through request 1, and the upload
     * happens in onActivityResult. With a related case, the note uploads straight to the case
     * carried in the intent.
     */
    public void onTapUpload(View view) {
        if (!this.viewModel.hasRelatedCase) {
            Intent selection = new Intent(this, AttachmentEntitySelectionActivity.class);
            selection.putExtra("shouldConfirmSelection", true);
            this.startActivityForResult(selection, 1);
        } else {
            Parcelable relatedCase = this.getIntent().getParcelableExtra("related_case");
            this.viewModel.uploadTo((SearchEntity) relatedCase);
        }
    }

    @Override
    public final Class<? extends SessionViewModel> getViewModelClass() {
        return NoteDetailState.class;
    }

    @Override
    public final int getRequestCode() {
        // Kept apart from the picker request codes 1 and 2 that onActivityResult handles.
        return 3;
    }

    @Override
    public final ViewModelProvider.Factory getViewModelFactory() {
        // open the note by its id, unless the note belongs to a related case:
        Parcelable relatedCase = this.getIntent().getParcelableExtra("related_case");
        if (null == relatedCase) {
            // If the extra is missing the id falls back to DEFAULT_NOTE_ID, which later leads to a
            // new note.
            return new NoteDetailState.Factory(this.getApplication(), this.getIntent().getIntExtra("item_id", DEFAULT_NOTE_ID));
        }

        // A related-case note has no local id to open.
        return new NoteDetailState.Factory(this.getApplication());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, so a cancelled picker changes nothing.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    // Request 1 is the entity picker started by onTapUpload.
                    case 1:
                        // read the resulting entity options:
                        SearchEntity entity = data.getParcelableExtra("selectedEntity");

                        // unable to continue without an entity:
                        if (null == entity) {
                            return;
                        }

                        // upload the note to the selected entity:
                        this.viewModel.uploadTo(entity);
                        break;

                    case 2:
                        // result contains the new note type:
                        NoteType noteType = data.getParcelableExtra("selectedNoteType");

                        NoteDetailState vm = this.viewModel;
                        // The pick is stored even when it is the -1 entry, so the picker
                        // preselects it the next time it opens.
                        vm.selectedNoteType = noteType;

                        // no note type was selected:
                        if (noteType.noteTypeId == -1) {
                            break;
                        }

                        // log the change action as an event:
                        if (noteType.noteTypeId != vm.noteTypeId) {
                            // This comparison runs before noteTypeId is overwritten below, so
                            // choosing the current type again logs nothing.
                            MultiCallback.analytics.logEvent("change_note_type", null);
                        }

                        // remember the selection for the next note:
                        NoteTypeCache cache = vm.noteTypeRepository.cache;
                        // The in-memory cache and the preferences both get the same key that
                        // NoteTypeLoadCallback reads when it starts a new note. commit writes
                        // synchronously on this thread.
                        cache.lastSelectedId = noteType.noteTypeId;
                        SharedPreferences.Editor editor = cache.preferences.edit();
                        editor.putInt("noteType-lastSelectedNoteTypeId", noteType.noteTypeId);
                        editor.commit();

                        // The id changes only for a real pick; a -1 pick keeps the previous id.
                        vm.noteTypeId = noteType.noteTypeId;
                        vm.noteTypeName.set(noteType.fullDisplayName);
                        vm.onNoteTypeChanged();
                        break;
                }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // connect the view:
        this.viewModel = (NoteDetailState) this.sessionModel;
        // Data binding inflates the layout and returns the generated binding that every observer
        // below uses.
        final NoteDetailBindingBase binding = DataBindingUtil.setContentView(this, R.layout.activity_note_detail);
        binding.setNoteDetail(this.viewModel);

        // handy views:
        TextInputEditText noteTypeInput = binding.noteTypeInput;

        // the keyboard should never display:
        noteTypeInput.setKeyListener(null);
        // With the key listener removed, gaining focus acts as a click and opens the picker. This
        // happens only once the screen is resumed, so focus gained before that does not open it.
        noteTypeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if ((hasFocus) && (NoteDetailActivity.this.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))) {
                    v.callOnClick();
                }
            }

        });
        noteTypeInput.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // display the picker:
                NoteDetailActivity activity = NoteDetailActivity.this;
                Intent typeSelection = new Intent(activity, NoteTypeSelectionActivity.class)
                        .putExtra("preselect_note_type", activity.viewModel.selectedNoteType);
                activity.startActivityForResult(typeSelection, 2);
            }

        });

        // subscribe to the fab visibility:
        this.viewModel.uploadButtonVisible.observe(this, new FabVisibilityObserver(binding));

        // subscribe to a notification that the note was uploaded:
        this.viewModel.uploaded.observe(this, new Observer() {

            @Override
            public void onChanged(Object o) {
                Boolean uploaded = (Boolean)o;
                // A true value closes the screen with RESULT_OK, while false or null leave it
                // open.
                if ((uploaded != null) && (uploaded)) {
                    // simply dismiss this activity:
                    NoteDetailActivity activity = NoteDetailActivity.this;
                    activity.finishWithToken(Activity.RESULT_OK, null);
                    activity.finish();
                }
            }

        });

        // a note of a related case is created on the server only; once saved the screen closes:
        this.viewModel.saved.observe(this, new Observer<Boolean>() {

            @Override
            public void onChanged(Boolean saved) {
                if ((saved != null) && (saved)) {
                    NoteDetailActivity.this.finishWithToken(Activity.RESULT_OK, null);
                    NoteDetailActivity.this.finish();
                }
            }

        });

        // subscribe to the "loading" state of the screen:
        this.viewModel.loading.observe(this, new Observer() {

            @Override
            public void onChanged(Object o) {
                Boolean isLoading = (Boolean)o;
                if (null == isLoading) {
                    return;
                }

                // A true value shows the overlay and disables both inputs, and false hides the
                // overlay and enables them.
                int visibility = isLoading ? View.VISIBLE : View.GONE;
                binding.loadingLayout.setVisibility(visibility);
                binding.noteTypeInput.setEnabled(!isLoading);
                binding.noteTextInput.setEnabled(!isLoading);

                // handle the fab visibility:
                FloatingActionButton fab = binding.floatingButton;
                // Loading takes priority over the upload value. Only loading false together with
                // upload true shows the button; any other combination hides it.
                Boolean uploadButtonVisible = NoteDetailActivity.this.viewModel.uploadButtonVisible.getValue();
                if ((!isLoading) && (null != uploadButtonVisible) && (uploadButtonVisible)) {
                    fab.show();
                }
                else {
                    // hide the fab by default:
                    fab.hide();
                }
            }

        });

        // subscribe to the snackbar status:
        this.viewModel.snackbarMessage.observe(this, new Observer() {

            @Override
            public void onChanged(Object o) {
                String snackbarMessage = (String)o;
                // A null message means there is nothing to show, and that is also what the Dismiss
                // action sets.
                if (snackbarMessage == null) {
                    return;
                }

                // The bar stays until the user taps Dismiss. That tap clears the message, so the
                // message is not shown again when the observer re-attaches.
                Snackbar snackbar = Snackbar.make(binding.scrollView, snackbarMessage, Snackbar.LENGTH_INDEFINITE);
                SnackbarDismissListener dismissListener = new SnackbarDismissListener(NoteDetailActivity.this);
                snackbar.setAction("Dismiss", dismissListener);
                snackbar.show();
            }

        });

        // connect the data model, as appropriate:
        NoteDetailState vm = this.viewModel;
        vm.noteText.addOnPropertyChangedCallback(new NoteTextChangeCallback(vm));
        // Note types are loaded only while the view model's table is empty, so a re-created
        // activity reuses the filled table.
        if (vm.noteTypes.isEmpty()) {
            NoteTypeLoadCallback cb = new NoteTypeLoadCallback(vm);
            vm.noteTypeRepository.loadNoteTypes(cb, false);
        }

        // replace the action bar:
        this.setSupportActionBar(binding.toolbar);

        // add the automatic back navigation:
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            // Up is handled in onOptionsItemSelected.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes the screen with RESULT_CANCELED, and other items go to the base class.
            this.finishWithToken(Activity.RESULT_CANCELED, null);
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        NoteDetailState vm = this.viewModel;
        // Related-case notes are not written here. The note may still be null before loading
        // finishes, and in that case nothing is saved.
        if ((!vm.hasRelatedCase) && (null != vm.note)) {
            // persist the note body:
            String body = vm.noteText.get();
            // An empty body passes 0 to NoteSaveTask and leaves the note's fields untouched.
            // Otherwise the text and the current type are copied onto the note, and 1 is passed.
            // The work runs on AsyncTask's serial background executor.
            if (TextUtils.isEmpty(body)) {
                AsyncTask.execute(new NoteSaveTask(vm, 0));
            } else {
                Note note = vm.note;
                note.text = body;
                note.noteTypeId = vm.noteTypeId;
                AsyncTask.execute(new NoteSaveTask(vm, 1));
            }
        }
    }

}
