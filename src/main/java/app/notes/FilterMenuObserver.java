/*
 * Enables the filter toggle item when filterAvailable is true and disables it otherwise, dimming
 * its icon alpha from 255 to 130. A null value changes nothing.
 */
package app.notes;

import android.view.Menu;
import android.view.MenuItem;

import androidx.lifecycle.Observer;

import com.ixrato.matrixgo.R;

public final class FilterMenuObserver implements Observer {
    public final Menu menu;

    public FilterMenuObserver(Menu menu) {
        this.menu = menu;
    }

    @Override
    public final void onChanged(Object obj) {
        Boolean available = (Boolean) obj;
        if (available != null) {
            MenuItem filterItem = this.menu.findItem(R.id.togglefilter);
            filterItem.setEnabled(available.booleanValue());
            filterItem.getIcon().setAlpha(available.booleanValue() ? 255 : 130);
        }
    }
}
