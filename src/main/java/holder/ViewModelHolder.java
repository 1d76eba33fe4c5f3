/*
 * Keeps a reference to one ViewModel, fixed at construction.
 */
package holder;

import androidx.lifecycle.ViewModel;

public final class ViewModelHolder {
    public final ViewModel viewModel;

    public ViewModelHolder(ViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
