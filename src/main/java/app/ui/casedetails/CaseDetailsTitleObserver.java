package app.ui.casedetails;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.Observer;

/**
 * Forwards a string to the action bar: type 0 sets its title, any other type its subtitle.
 */
public final class CaseDetailsTitleObserver implements Observer {
    public final int type;
    public final ActionBar actionBar;

    public CaseDetailsTitleObserver(ActionBar actionBar, int type) {
        this.type = type;
        this.actionBar = actionBar;
    }

    @Override
    public final void onChanged(Object o) {
        switch (type) {
            case 0: {
                String title = (String) o;
                actionBar.setTitle(title);
                return;
            }
            default: {
                String title = (String) o;
                actionBar.setSubtitle(title);
                return;
            }
        }
    }
}
