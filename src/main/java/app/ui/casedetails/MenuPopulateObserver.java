/*
 * Rebuilds the drawer menu from each list of ReferenceLinks: a back entry first, then one entry
 * per link, titled with its name and optional count and given an icon drawn from a font glyph.
 * Each link entry's click posts its link through MenuEntryClickListener, and the back entry ends
 * the activity. The listeners and drawables hold this observer to reach the activity.
 */
package app.ui.casedetails;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;

import androidx.lifecycle.Observer;

import com.ixrato.matrixgo.R;
import com.ixrato.matrixgo.ui.entity.reference.CaseDetailsActivity;

import api.ActionType;
import app.reference.ReferenceLink;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class MenuPopulateObserver implements Observer {
    public final CaseDetailsActivity activity;
    public final Menu menu;

    public MenuPopulateObserver(CaseDetailsActivity activity, Menu menu) {
        this.activity = activity;
        this.menu = menu;
    }

    @Override
    public final void onChanged(Object o) {
        List references = (List) o;
        // Clearing first makes each update replace the whole menu instead of appending to it.
        menu.clear();
        menu.add(0, 0, 1, R.string.drawer_back).setIcon(R.drawable.ic_arrow_back).setOnMenuItemClickListener(new CaseDetailsBackClickListener(this));
        // Links of these APIs stay enabled even when their count is 0.
        List exemptApis = Collections.unmodifiableList(Arrays.asList(new String[]{ActionType.CALENDAR.toString(), ActionType.NOTE_REFERENCE.toString(), ActionType.TASKS.toString()}));
        int next;
        // next carries index + 1 because index is raised by 2 inside the body to become the menu
        // order; the third link, index 2, gets order 4 and the loop resumes at 3.
        for (int index = 0; index < references.size(); index = next) {
            ReferenceLink reference = (ReferenceLink) references.get(index);
            StringBuilder builder = new StringBuilder();
            builder.append(reference.name);
            if (reference.count != null) {
                builder.append(" (");
                builder.append(reference.count);
                builder.append(")");
            }
            next = index + 1;
            // Order 1 belongs to the back entry, references follow from 2
            index += 2;
            MenuItem menuItem = menu.add(0, 0, index, builder.toString()).setOnMenuItemClickListener(new MenuEntryClickListener(this, reference));
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15.0F, activity.getResources().getDisplayMetrics()));
            // The typeface is loaded from assets/fonts/ plus the font name plus .ttf for every
            // entry, and a missing asset fails here.
            paint.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/" + reference.icon.font + ".ttf"));
            // characterCode is read as hexadecimal, so 41 gives the char 'A'; the char cast keeps
            // only the low 16 bits.
            String iconText = String.valueOf((char) Integer.parseInt(reference.icon.characterCode, 16));
            // Adding 0.5 before truncating rounds the width to the nearest pixel, so 17.6 becomes
            // 18.
            int width = (int) (paint.measureText(iconText, 0, iconText.length()) + 0.5);
            // With a null argument, getFontMetricsInt returns the recommended line spacing, used
            // as the icon height.
            int lineHeight = paint.getFontMetricsInt(null);
            menuItem.setIcon(new FontIconDrawable(this, iconText, paint, width, lineHeight));
            Integer count = reference.count;
            // A null count never disables an entry; a count of 0 does, unless the link's API is in
            // the exempt list.
            if (count != null && count.intValue() == 0 && !exemptApis.contains(reference.nativeAction.apiName)) {
                menuItem.setEnabled(false);
            }
        }
    }
}
