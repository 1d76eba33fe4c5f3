/*
 * Shows the license page bundled in the app's assets inside a web view, with an up arrow that
 * returns to the parent activity. The parent comes from the manifest metadata, and a missing
 * declaration raises an exception when the arrow is pressed.
 */
package com.ixrato.matrixgo.ui.legal;

import androidx.core.app.NavUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixrato.matrixgo.R;

public class LegalNoticesActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_legal_notices);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        WebView webView = findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        // Together with the wide viewport, this lays the page out at its own width and zooms out
        // so that whole width fits the screen.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        webView.loadUrl("file:///android_asset/licenses.html");
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // Null means no parent activity is declared, and the code throws rather than silently
            // ignoring the press.
            Intent intent = NavUtils.getParentActivityIntent(this);
            if (intent != null)
                navigateUpTo(intent);
            else
                throw new IllegalArgumentException("Activity " +
                        this.getClass().getSimpleName() +
                        " does not have a parent activity name specified." +
                        " (Did you forget to add the android.support.PARENT_ACTIVITY <meta-data> " +
                        " element in your manifest?)");
            return true;
        }
        // Any item other than home gets the default handling.
        return super.onOptionsItemSelected(item);
    }

}
