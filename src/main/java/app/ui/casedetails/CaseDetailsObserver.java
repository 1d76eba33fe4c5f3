/*
 * Serves three LiveData streams of the case details screen, with the constructor's type choosing
 * the branch. Type 0 takes a picked reference link: a link with a page URL is handed to the view
 * model's loadReferenceLinks, while a native link with one of four known API and action pairs
 * opens the matching list fragment in the details container. Type 1 takes a link to show as a web
 * page, either reusing the WebFragment already shown or replacing the container with a new one,
 * and opens a loading dialog. Any other type watches a flag and dismisses that dialog when it
 * becomes false.
 */
package app.ui.casedetails;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import api.ActionType;
import app.bridge.MultiCallback;
import app.calendar.AppointmentsFragment;
import app.dialog.LoadingDialog;
import app.notes.CaseNotesFragment;
import app.reference.ReferenceLink;
import app.search.ui.DocumentSearchFragment;
import app.tasks.TasksFragment;

import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.ui.entity.reference.CaseDetailsActivity;
import com.ixrato.matrixgo.ui.entity.reference.web.WebFragment;
import com.ixrato.matrixgo.ui.entity.reference.web.WebViewModel;

import com.ixrato.matrixgo.ui.entity.reference.web.AuthorizedLoadObserver;


import java.util.HashMap;

public final class CaseDetailsObserver implements Observer {
    public final CaseDetailsActivity activity;
    /**
     * Types 0 and 1 expect a ReferenceLink value, any other type a Boolean.
     */
    public final int type;

    public CaseDetailsObserver(CaseDetailsActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object o) {
        switch (type) {
            case 0: {
                ReferenceLink reference = (ReferenceLink) o;
                // Logged before any branching, so a selection is counted even when an unknown
                // native action later returns without effect.
                MultiCallback.analytics.logEvent("view_matter_reference_" + reference.name, null);
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                if (reference.pageUrl != null) {
                    // Only page-URL links go this way; the native checks below assume nativeAction
                    // is set whenever pageUrl is null.
                    activity.viewModel.loadReferenceLinks(false, reference);
                } else {
                    Fragment fragment;
                    // Both apiName and action must match; a known apiName paired with another
                    // action falls through to the next test.
                    if (reference.nativeAction.apiName.equals(ActionType.DOCUMENTS_EXPLORER.toString()) && reference.nativeAction.action.equals("getDocumentsList")) {
                        fragment = new DocumentSearchFragment();
                    } else if (reference.nativeAction.apiName.equals(ActionType.CALENDAR.toString()) && reference.nativeAction.action.equals("getAppointmentsList")) {
                        fragment = new AppointmentsFragment();
                    } else if (reference.nativeAction.apiName.equals(ActionType.NOTE_REFERENCE.toString()) && reference.nativeAction.action.equals("getNotesList")) {
                        fragment = new CaseNotesFragment();
                    } else {
                        if (!reference.nativeAction.apiName.equals(ActionType.TASKS.toString()) || !reference.nativeAction.action.equals("getTasksList")) {
                            // An unrecognised pair does nothing at all: no fragment is shown and
                            // the drawer stays open.
                            return;
                        }
                        fragment = new TasksFragment();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("case_reference_arg_params", reference.nativeAction.params);
                    // The native action's params and the activity's attachable entity travel to
                    // the new fragment under these keys.
                    bundle.putParcelable("attachable_entity", activity.viewModel.attachable);
                    fragment.setArguments(bundle);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // replace removes whatever filled the container, whether a web page or another
                    // native list.
                    transaction.replace(R.id.details_container, fragment);
                    transaction.commit();
                    // postValue queues the change to the main thread rather than setting it at
                    // once.
                    activity.viewModel.drawerOpen.postValue(Boolean.FALSE);
                }
                return;
            }
            case 1: {
                ReferenceLink reference = (ReferenceLink) o;
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                // Only a WebFragment already in the container can be reused; any other fragment
                // leads to a new one.
                Fragment existing = fragmentManager.findFragmentById(R.id.details_container);
                WebFragment webFragment;
                if (existing instanceof WebFragment) {
                    webFragment = (WebFragment) existing;
                    // When the shown page already has this name, nothing is reloaded and no dialog
                    // opens; only the drawer is closed.
                    if (webFragment.viewModel.fragmentName.equals(reference.name)) {
                        activity.viewModel.drawerOpen.postValue(Boolean.FALSE);
                        return;
                    }
                } else {
                    webFragment = null;
                }
                // The tag check keeps a second dialog from stacking while one is still shown.
                if (fragmentManager.findFragmentByTag("network_dialog_case_reference") == null) {
                    // The dialog stays until the default branch below sees a false flag and looks
                    // it up by this tag.
                    LoadingDialog.newInstance("Loading Case " + reference.name).show(activity.getSupportFragmentManager(), "network_dialog_case_reference");
                }
                if (webFragment != null) {
                    // Reuse the shown web page and load the new reference into it
                    String name = reference.name;
                    String pageUrl = reference.pageUrl;
                    WebViewModel viewModel = webFragment.viewModel;
                    // Updating the fragment's view model keeps the name check at the top in step
                    // with the page now loading.
                    viewModel.fragmentName = name;
                    viewModel.pageUrl = pageUrl;
                    HashMap<String, String> headers = new HashMap<>();
                    // The account token is added as the Authorization header only when
                    // isMatrixDomainUrl accepts the URL; other hosts get an empty header map.
                    if (AuthorizedLoadObserver.isMatrixDomainUrl(activity, pageUrl)) headers.put("Authorization", webFragment.viewModel.accountStore.credentials.getToken());
                    webFragment.webView.loadUrl(pageUrl, headers);
                } else {
                    // A new fragment gets the URL and page name only as arguments; no loadUrl call
                    // is made here.
                    Bundle bundle = new Bundle();
                    bundle.putString("pageUrl", reference.pageUrl);
                    bundle.putString("fragment_name", reference.name);
                    Fragment newFragment = new WebFragment();
                    newFragment.setArguments(bundle);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.details_container, newFragment);
                    transaction.commit();
                }
                activity.viewModel.drawerOpen.postValue(Boolean.FALSE);
                return;
            }
            default:
                // Only an explicit false closes the dialog; true or null leaves it open.
                if (Boolean.FALSE.equals(o)) {
                    LoadingDialog dialog = (LoadingDialog) activity.getSupportFragmentManager().findFragmentByTag("network_dialog_case_reference");
                    // No fragment under the tag means no dialog is open, so there is nothing to
                    // dismiss.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                return;
        }
    }
}
