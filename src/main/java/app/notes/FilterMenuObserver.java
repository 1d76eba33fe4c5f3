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
        Boolean bool = (Boolean) obj;
        // Null is ignored. Otherwise the filter item is enabled and fully opaque (255), or
        // disabled and dimmed to alpha 130, about half.
        if (bool != null) {
            MenuItem findItem = this.menu.findItem(R.id.togglefilter);
            findItem.setEnabled(bool.booleanValue());
            findItem.getIcon().setAlpha(bool.booleanValue() ? 255 : 130);
        }
    }
}
