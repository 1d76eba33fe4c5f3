package app.ui.casedetails;

import androidx.lifecycle.v_2;

/**
 * Forwards a string title to the presenter: type 0 calls t, any other type calls s.
 */
public final class CaseDetailsTitleObserver implements v_2 {
    public final int type;
    public final g.a_2 presenter;

    public CaseDetailsTitleObserver(g.a_2 presenter, int type) {
        this.type = type;
        this.presenter = presenter;
    }

    @Override
    public final void o(Object o) {
        switch (type) {
            case 0: {
                String title = (String) o;
                presenter.t(title);
                return;
            }
            default: {
                String title = (String) o;
                presenter.s(title);
                return;
            }
        }
    }
}
