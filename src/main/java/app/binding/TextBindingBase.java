/*
 * Abstract base holding three text views plus the SearchEntity and DetailModel being bound;
 * SummaryBinding implements setItem and the binding logic.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import detail.DetailModel;

import search.SearchEntity;

public abstract class TextBindingBase extends ViewDataBinding {

    public final TextView mainText;

    public final TextView firstSubText;

    public final TextView secondSubText;

    public SearchEntity item;

    public DetailModel detail;

    public TextBindingBase(DataBindingComponent bindingComponent,
                           View root, TextView mainText,
                           TextView firstSubText, TextView secondSubText
           ) {
        // Zero observable slots: subclasses read plain fields only, which fits SummaryBinding's
        // onFieldChange always returning false.
        super(bindingComponent, root, 0);
        this.mainText = mainText;
        this.firstSubText = firstSubText;
        this.secondSubText = secondSubText;
    }

    public abstract void setItem(SearchEntity item);

}
