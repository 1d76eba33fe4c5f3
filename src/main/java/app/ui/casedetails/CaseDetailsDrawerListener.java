package app.ui.casedetails;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ixrato.matrixgo.ui.entity.reference.CaseDetailsActivity;

/**
 * Mirrors the drawer into the view model: a sets drawerOpen true, b sets it false, and slide
 * offsets are ignored.
 */
public final class CaseDetailsDrawerListener implements DrawerLayout.c_2 {
    public final CaseDetailsActivity activity;

    public CaseDetailsDrawerListener(CaseDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        activity.viewModel.drawerOpen.k(true);
    }

    @Override
    public final void b() {
        activity.viewModel.drawerOpen.k(false);
    }

    @Override
    public final void c(float slideOffset) {
    }
}
