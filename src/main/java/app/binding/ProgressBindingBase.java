/*
 * Abstract base that holds the progress indicator view and the EmptyState being bound, leaving
 * setItem to subclasses such as ProgressItemBinding.
 */
package app.binding;

import android.view.View;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import app.state.EmptyState;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ProgressBindingBase extends ViewDataBinding {

    public final CircularProgressIndicator progressBar;

    public EmptyState item;

    public ProgressBindingBase(DataBindingComponent bindingComponent, View rootView,
                               CircularProgressIndicator progressBar) {
        // Six observable slots match the six LiveData fields that ProgressItemBinding registers as
        // slots 0 to 5.
        super(bindingComponent, rootView, 6);
        this.progressBar = progressBar;
    }

    public abstract void setItem(EmptyState item);

}
