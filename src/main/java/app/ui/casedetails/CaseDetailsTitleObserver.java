package app.ui.casedetails;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.Observer;

/**
 * Forwards a string title to the presenter: type 0 calls t, any other type calls s.
 */
public final class CaseDetailsTitleObserver implements Observer {
    public final int type;
    public final ActionBar presenter;

    public CaseDetailsTitleObserver(ActionBar presenter, int type) {
        this.type = type;
        this.presenter = presenter;
    }

    @Override
    public final void onChanged(Object o) {
        switch (type) {
            case 0: {
                String title = (String) o;
                presenter.setTitle(title);
                return;
            }
            default: {
                String title = (String) o;
                presenter.setSubtitle(title);
                return;
            }
        }
    }
}
