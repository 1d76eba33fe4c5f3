/*
 * Uploads one or more shared files. File URIs come from an ACTION_SEND or ACTION_SEND_MULTIPLE
 * intent, the entity (request 1) and document type (request 2) are chosen in other activities, and
 * the upload starts from the attach button. The screen only reacts to FileUploadViewModel:
 * observers on fileNameText, errorMessage, unsupportedFileMessage and uploadStatus update the
 * views, and onActivityResult writes selections back before calling updateUploadStatus. On
 * COMPLETE the activity finishes itself after three seconds. On COMPLETE_WITH_ERROR it lists the
 * failed file names and shows a done button.
 */
package com.ixrato.matrixgo.ui.documents.upload;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.session.BaseSessionActivity;
import app.session.SessionViewModel;

import app.binding.DocumentUploadBinding;

import app.ui.upload.UploadDialogCancelListener;
import app.ui.upload.UploadFocusListener;
import app.ui.upload.UploadStartClickListener;

import com.google.android.material.textfield.TextInputEditText;
import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.ui.documents.type.DocumentTypeSelectionActivity;
import com.ixrato.matrixgo.ui.entity.selection.AttachmentEntitySelectionActivity;

import documents.DocumentType;
import search.SearchEntity;

import java.util.ArrayList;

public class FileUploadActivity extends BaseSessionActivity {
    public static final int NO_RESULT = Activity.RESULT_CANCELED;
    public FileUploadViewModel viewModel;
    /**
     * Kept so that a newer unsupported-file message replaces the visible dialog and onDestroy can
     * dismiss it.
     */
    public AlertDialog unsupportedFileDialog;

    @Override
    public final ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public final int getRequestCode() {
        return 3;
    }

    @Override
    public final Class<? extends SessionViewModel> getViewModelClass() {
        return FileUploadViewModel.class;
    }

    @Override
    public final void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        // A cancelled pick leaves the current selections unchanged, because data is only read
        // after RESULT_OK.
        if (result != Activity.RESULT_OK) {
            return;
        }
        // 1: entity selection, 2: document type selection
        if (request == 1) {
            final SearchEntity entity = data.getParcelableExtra("selectedEntity");
            // A result without the extra is ignored.
            if (entity == null) {
                return;
            }

            viewModel.selectedEntity = entity;
            viewModel.title.set(entity.mainDisplay);
            // Re-evaluates the upload status now that the entity part is filled in.
            viewModel.updateUploadStatus();
        } else if (request == 2) {
            final DocumentType type = data.getParcelableExtra("selectedDocumentType");
            if (type == null) {
                return;
            }

            viewModel.selectedDocumentType = type;
            // Overwrites the description with the chosen type's full display name.
            viewModel.description.set(type.fullDisplayName);
            viewModel.updateUploadStatus();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = (FileUploadViewModel) sessionModel;

        // The binding holds the view references used by every observer below.
        final DocumentUploadBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_file_upload);
        binding.setViewModel(viewModel);
        setSupportActionBar(binding.toolbar);

        final UploadStartClickListener listener = new UploadStartClickListener(this);
        binding.attachButton.setOnClickListener(listener);
        final TextInputEditText typeInput = binding.typeInput;
        // Both inputs are typed into by nobody. Tapping typeInput opens the document type
        // picker (request 2), and tapping caseInput opens the entity picker (request 1).
        typeInput.setKeyListener(null);
        typeInput.setOnFocusChangeListener(new UploadFocusListener(this, typeInput));
        final TextInputEditText caseInput = binding.caseInput;
        caseInput.setKeyListener(null);
        caseInput.setOnFocusChangeListener(new UploadFocusListener(this, caseInput));

        viewModel.fileNameText.observe(this, new FileNameObserver(binding));
        viewModel.unsupportedFileMessage.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Null messages are skipped, so a cleared value does not open an empty dialog.
                if (s == null) {
                    return;
                }

                final AlertDialog dialog = new AlertDialog.Builder(FileUploadActivity.this)
                        .setTitle("Unsupported File")
                        .setMessage(s)
                        .setCancelable(false)
                        .setNegativeButton("OK", new UploadDialogCancelListener(FileUploadActivity.this))
                        .create();
                // Dismissing the previous dialog first keeps at most one Unsupported File dialog
                // on screen.
                if (unsupportedFileDialog != null) {
                    unsupportedFileDialog.dismiss();
                }
                unsupportedFileDialog = dialog;
                unsupportedFileDialog.show();
            }
        });
        viewModel.errorMessage.observe(this, new ErrorMessageObserver(binding));

        viewModel.uploadStatus.observe(this, new Observer<FileUploadViewModel.UploadStatus>() {
            @Override
            public void onChanged(FileUploadViewModel.UploadStatus uploadStatus) {
                if (uploadStatus == null) {
                    return;
                }
                switch (uploadStatus) {
                    case MISSING_DATA:
                        // The attach button is shown only while the status is DATA_COMPLETE and is
                        // hidden in every other handled state.
                        binding.attachButton.hide();
                        break;
                    case DATA_COMPLETE:
                        binding.attachButton.show();
                        break;
                    case IN_PROGRESS:
                        // Disables the three inputs and shows the progress views, so selections
                        // cannot change while the batch runs.
                        binding.caseLayout.setEnabled(false);
                        binding.typeLayout.setEnabled(false);
                        binding.descriptionLayout.setEnabled(false);
                        binding.progressCircle.setVisibility(View.VISIBLE);
                        binding.uploadContainer.setVisibility(View.VISIBLE);
                        binding.attachButton.hide();
                        break;
                    case COMPLETE:
                        binding.progressCircle.setVisibility(View.GONE);
                        final Handler handler = new Handler();
                        final Runnable finishRunnable = new FinishActivityRunnable(FileUploadActivity.this);
                        // 3 × 1000 ms gives a 3000 ms pause before FinishActivityRunnable closes
                        // the screen, leaving the finished state visible briefly.
                        handler.postDelayed(finishRunnable, 3 * DateUtils.SECOND_IN_MILLIS);
                        break;
                    case COMPLETE_WITH_ERROR:
                        binding.uploadContainer.setVisibility(View.VISIBLE);
                        binding.attachButton.hide();
                        binding.progressCircle.setVisibility(View.GONE);
                        binding.progressBar.setVisibility(View.GONE);
                        final int color = FileUploadActivity.this.getResources().getColor(R.color.dark_red);
                        binding.hintText.setTextColor(color);
                        final ArrayList<String> fileNames = viewModel.failedFileNames;
                        final String text;
                        // With no failed names the hint is cleared. Otherwise, failures a.pdf and
                        // b.jpg produce the heading, a blank line, then each name on its own line.
                        if (fileNames.size() == 0) {
                            text = null;
                        } else {
                            StringBuilder builder = new StringBuilder();
                            builder.append("The following files failed to upload:\n\n");
                            for (String file : fileNames) {
                                builder.append(file);
                                builder.append('\n');
                            }
                            text = builder.toString();
                        }
                        binding.hintText.setText(text);
                        // This status does not close the screen automatically, so the done button
                        // lets the user leave.
                        binding.doneButton.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        typeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2 matches the document type branch in onActivityResult.
                startActivityForResult(new Intent(FileUploadActivity.this, DocumentTypeSelectionActivity.class), 2);
            }
        });
        caseInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 matches the entity branch in onActivityResult.
                startActivityForResult(new Intent(FileUploadActivity.this, AttachmentEntitySelectionActivity.class), 1);
            }
        });

        final Intent intent = getIntent();
        final String action = intent.getAction();
        final String type = intent.getType();
        // Intents without a MIME type are not read for files, even when they carry a send action.
        if (type != null) {
            if (Intent.ACTION_SEND.equals(action)) {
                final Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (uri != null) {
                    // A single URI is wrapped in a list, so addFiles takes the same form for both
                    // send actions.
                    final ArrayList<Uri> uriList = new ArrayList<>(1);
                    uriList.add(uri);
                    viewModel.addFiles(uriList);
                }
            } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
                final ArrayList<Uri> uriList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                if (uriList != null) {
                    viewModel.addFiles(uriList);
                }
            }
        }
    }

    public void onTapDismiss(View view) {
        // Closes the screen without setting a result.
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The dialog exists only after an unsupported-file message has been shown.
        if (unsupportedFileDialog == null) {
            return;
        }
        unsupportedFileDialog.dismiss();
    }
}
