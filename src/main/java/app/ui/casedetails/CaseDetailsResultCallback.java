package app.ui.casedetails;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Hands the result of the case details screen to the fragment's onActivityResult under
 * requestCode.
 */
public final class CaseDetailsResultCallback implements ActivityResultCallback<ActivityResult> {
    public final int requestCode;
    public final ReferenceListFragment fragment;

    public CaseDetailsResultCallback(int requestCode, ReferenceListFragment fragment) {
        this.requestCode = requestCode;
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        fragment.onActivityResult(requestCode, result.getResultCode(), result.getData());
    }
}
