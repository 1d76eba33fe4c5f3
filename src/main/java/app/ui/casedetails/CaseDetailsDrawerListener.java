package app.ui.casedetails;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ixrato.matrixgo.ui.entity.reference.CaseDetailsActivity;

/**
 * Mirrors the drawer into the view model: opening sets drawerOpen true, closing false, and slide
 * offsets are ignored.
 */
public final class CaseDetailsDrawerListener implements DrawerLayout.DrawerListener {
    public final CaseDetailsActivity activity;

    public CaseDetailsDrawerListener(CaseDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        activity.viewModel.drawerOpen.setValue(true);
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        activity.viewModel.drawerOpen.setValue(false);
    }

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
    }
}
