/*
 * Hosts a full-screen WebView for a page URL passed in the intent. onCreate shows a loading
 * dialog, starts a user repository load and registers two observers on the session view model.
 * AuthorizedLoadObserver loads the page when authorized turns true, and LoadErrorObserver shows an
 * error when loadFailed turns true. Both observers share the WebView and dismiss the same dialog.
 * The view model class and factory come from the overrides below, and leaving the page finishes
 * with NO_RESULT_CODE.
 */
package com.ixrato.matrixgo.ui.entity.reference.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;

import app.bridge.MultiCallback;
import app.session.BaseSessionActivity;
import app.session.SessionViewModel;
import app.dialog.LoadingDialog;

public class WebViewActivity extends BaseSessionActivity {
    /**
     * This is the result code passed to finishWithToken when the page is left by the home button
     * or an error dialog.
     */
    public static final int NO_RESULT_CODE = 0;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);

        // set up loading dialog
        WebViewModel viewModel = (WebViewModel) this.sessionModel;
        LoadingDialog loadingDialog = LoadingDialog.newInstance(
                "Loading " + viewModel.fragmentName + " details..."
        );
        loadingDialog.show(getSupportFragmentManager(), "generic_tag");

        // as soon as the viewModel's auth header has been updated, load webpage
        viewModel.userRepository.load(new MultiCallback(9, viewModel));
        // The observers are tied to this activity's lifecycle, so they stop receiving values once
        // it is destroyed.
        viewModel.authorized.observe(this, new AuthorizedLoadObserver(webView, this, viewModel, loadingDialog));
        viewModel.loadFailed.observe(this, new LoadErrorObserver(webView, this, viewModel, loadingDialog));

        // show back button on action bar
        // back button press is handled in onOptionsItemSelected()
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            Intent intent = getIntent();
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(intent.getStringExtra("title"));
            actionBar.setSubtitle(intent.getStringExtra("subtitle"));
        }
    }

    @Override
    public final int getRequestCode() {
        // This matches the request code WebFragment passes to startActivityWithToken when it opens
        // this activity.
        return 1;
    }

    @Override
    public final ViewModelProvider.AndroidViewModelFactory getViewModelFactory() {
        // obtain parameters for viewModel
        Intent intent = getIntent();
        return new WebViewModel.WebViewModelFactory(getApplication(),
                intent.getStringExtra("fragment_name"),
                intent.getStringExtra("pageUrl"));
    }

    @Override
    public final Class<? extends SessionViewModel> getViewModelClass() {
        return WebViewModel.class;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        //respond to menu item selection
        switch (item.getItemId()) {
            case android.R.id.home:

                finishWithToken(NO_RESULT_CODE, null);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
