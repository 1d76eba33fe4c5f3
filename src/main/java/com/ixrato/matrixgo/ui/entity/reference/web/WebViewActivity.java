package com.ixrato.matrixgo.ui.entity.reference.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.lifecycle.ViewModelProvider;

import app.bridge.MultiCallback;
import app.session.BaseSessionActivity;
import app.session.SessionViewModel;
import loading.LoadingDialog;

public class WebViewActivity extends BaseSessionActivity {
    public static final int NO_RESULT_CODE = 0;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView view = new WebView(this);
        setContentView(view);

        // set up loading dialog
        WebViewModel viewModel = (WebViewModel) this.viewModel;
        LoadingDialog loadingDialog = LoadingDialog.newInstance(
                "Loading " + viewModel.fragmentName + " details..."
        );
        loadingDialog.Y(B(), "generic_tag");

        // as soon as the viewModel's auth header has been updated, load webpage
        MultiCallback observer = new MultiCallback(9, viewModel);
        viewModel.statsRepository.addCallback(observer);
        viewModel.authorized.e(this, new AuthorizedLoadObserver(view, this, viewModel, loadingDialog));
        viewModel.loadFailed.e(this, new LoadErrorObserver(view, this, viewModel, loadingDialog));

        // show back button on action bar
        // back button press is handled in onOptionsItemSelected()
        g.a_2 actionBar = E();
        if (actionBar != null) {
            Intent intent = getIntent();
            actionBar.n();
            actionBar.m(true);
            actionBar.t(intent.getStringExtra("title"));
            actionBar.s(intent.getStringExtra("subtitle"));
        }
    }

    @Override
    public final int getRequestCode() {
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
