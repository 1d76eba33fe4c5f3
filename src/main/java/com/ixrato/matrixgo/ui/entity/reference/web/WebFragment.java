/*
 * Shows a page inside a fragment. The fragment builds its own WebViewModel from its arguments,
 * creates a WebView, adds it to the activity's web_container and loads the page with the same
 * Authorization rule the activity uses. An inline WebViewClient tracks load state in the view
 * model's pageError and pageReady flags and turns off the shared CaseDetailsViewModel loading flag
 * when a page finishes. After the first finish it sends each clicked link to a new
 * WebViewActivity. onDestroyView detaches and destroys the WebView.
 */
package com.ixrato.matrixgo.ui.entity.reference.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseFragment;

import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.ui.entity.reference.CaseDetailsViewModel;

import dialogs.SaveFailedDialog;

import androidx.fragment.app.FragmentActivity;

import android.content.Context;

import java.util.HashMap;

public class WebFragment extends BaseFragment {

    public WebViewModel viewModel;
    public WebView webView;
    public ViewGroup container;

    @Override
    public final void onAttach(@NonNull final Context context) {
        super.onAttach(context);

        // create view model
        Bundle args = getArguments();
        // This requires arguments carrying fragment_name and pageUrl. The view model lives in this
        // fragment's own store, so each fragment gets its own instance.
        WebViewModel.WebViewModelFactory factory = new WebViewModel.WebViewModelFactory(
                requireActivity().getApplication(),
                args.getString("fragment_name"),
                args.getString("pageUrl"));
        viewModel = new ViewModelProvider(getViewModelStore(), factory).get(WebViewModel.class);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_web;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onViewCreated(@NonNull final View rootView, Bundle savedInstanceState) {
        // get the activity's case details view model
        FragmentActivity activity = requireActivity();
        // Because the view model comes from the activity's store, every fragment of that activity
        // gets the same instance.
        final CaseDetailsViewModel caseDetailsViewModel = new ViewModelProvider(activity.getViewModelStore(),
                activity.getDefaultViewModelProviderFactory()).get(CaseDetailsViewModel.class);

        container = requireActivity().findViewById(R.id.web_container);
        webView = new WebView(requireActivity().getApplicationContext());
        container.addView(webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public final void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The flag is reset on each start so an error from an earlier load does not hide a
                // later one.
                viewModel.pageError = false;
            }

            @Override
            public final void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // pageError is set only for main-frame errors, so a page whose subresources failed
                // stays visible.
                view.setVisibility(viewModel.pageError ? View.GONE : View.VISIBLE);

                // turn off loading dialogs, scroll bars
                caseDetailsViewModel.loading.setValue(false);

                if (viewModel.pageError) {
                    SaveFailedDialog dialog = SaveFailedDialog.newInstance(
                            "Could not load " + viewModel.fragmentName,
                            "Please try again later"
                    );
                    dialog.show(getParentFragmentManager(), "generic_error_tag");
                }

                // The flag is set even after an error, and from then on link taps go to a new
                // activity.
                viewModel.pageReady = true;
            }

            @Override
            public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                // Failures of subresources are only logged.
                if (request.isForMainFrame()) viewModel.pageError = true;

                // log info regarding error
                String errorMessageBase = "Received error trying to visit ";
                Log.e("CaseDetailsActivity",
                        errorMessageBase + request.getUrl().toString() +
                                "\nerror code: " + error.getErrorCode() +
                                "\ndescription: " + error.getDescription().toString());

            }

            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Before the first finish, returning false lets the WebView follow redirects of
                // the initial load itself. Afterwards the URL opens in a WebViewActivity with
                // request code 1, and returning true stops this WebView from loading it.
                if (viewModel.pageReady) {
                    startActivityWithToken(1,
                            new Intent(requireActivity(), WebViewActivity.class)
                            .putExtra("fragment_name", viewModel.fragmentName)
                            .putExtra("pageUrl", url));
                }
                return viewModel.pageReady;
            }
        });

        // load view model page url
        String pageUrl = viewModel.pageUrl;

        HashMap<String, String> headers = new HashMap<>();
        if (AuthorizedLoadObserver.isMatrixDomainUrl(requireContext(), pageUrl)) headers.put("Authorization", viewModel.accountStore.credentials.getToken());
        webView.loadUrl(pageUrl, headers);

    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // remove views from container
        container.removeAllViews();
        webView.destroy();
    }

}
