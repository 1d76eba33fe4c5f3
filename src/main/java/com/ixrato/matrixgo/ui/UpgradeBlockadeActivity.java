package com.ixrato.matrixgo.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrato.matrixgo.R;

/**
 * Shown instead of the login when the server no longer accepts this version of the app.
 */
public class UpgradeBlockadeActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_blockade);
    }
}
