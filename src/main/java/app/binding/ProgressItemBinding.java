/*
 * Binds an EmptyState's six LiveData fields to a card: title, subtitle, an action button with its
 * label, a progress bar, and the root layout's visibility. A new item or a LiveData change sets a
 * dirty bit and requests a rebind. executeBindings then takes and clears the bits under the lock,
 * reads and re-registers only the LiveData whose bits are set, and writes only the views those
 * bits feed. The root is visible while isLoading or inProgress is true, and the title is hidden
 * while isLoading is false.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import androidx.databinding.adapters.TextViewBindingAdapter;

import app.state.EmptyState;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.ixrato.matrixgo.BR;

/**
 * Binds EmptyState. Bits 0x1 to 0x20 mark LiveData slots 0 to 5 (isLoading, subtitle,
 * title, action, actionLabel, inProgress), 0x40 a new item and 0x80 a full rebind. Bits from 0x100
 * up only record which branches were taken.
 */
public final class ProgressItemBinding extends ProgressBindingBase {

    /**
     * Starts with every bit set; the constructor's invalidateAll immediately replaces it with
     * 0x80.
     */
    public long dirtyFlags = -1L;

    public final ConstraintLayout rootLayout;
    public final TextView titleView;
    public final TextView subtitleView;
    public final Button actionButton;

    public ProgressItemBinding(DataBindingComponent bindingComponent, View root) {

        // mapBindings collects 5 views from the inflated root. The private constructor takes index
        // 0 as the root layout, 1 as the progress bar, 2 as the title, 3 as the subtitle and 4 as
        // the action button.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent,
                root, 5, null, null));
    }

    private ProgressItemBinding(DataBindingComponent bindingComponent, View root,
                                Object[] bindings) {
        super(bindingComponent, root, (CircularProgressIndicator) bindings[1]);

        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);

        titleView = (TextView) bindings[2];
        titleView.setTag(null);

        subtitleView = (TextView) bindings[3];
        subtitleView.setTag(null);

        actionButton = (Button) bindings[4];
        actionButton.setTag(null);

        progressBar.setTag(null);

        // Stores this binding on the root view; invalidateAll then schedules a first pass that
        // binds every view.
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.viewModel is accepted. The value must be an EmptyState or null, otherwise the
        // cast throws ClassCastException.
        if (BR.viewModel == variableId) {
            setItem((EmptyState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setItem(EmptyState var) {

        this.item = var;
        synchronized (this) {
            // 0x40 is in every mask executeBindings tests, so a new item re-reads all six LiveData
            // and moves each observer to the new item's fields.
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);

        super.requestRebind();

    }

    /**
     * Called for slot 3, whose LiveData is the action listener; bit 0x8 is the one the action mask
     * 0xc8 reads.
     */
    public final boolean onChangeSubtitle(int index) {
        if (index == 0) {
            synchronized (this) {
                dirtyFlags |= 8L;
                return true;
            }
        }
        return false;
    }

    /**
     * Called for slot 4, the action label; bit 0x10 feeds the label mask 0xd0.
     */
    public final boolean onChangeAction(int index) {
        if (index == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    /**
     * Called for slot 2, the title; bit 0x4 feeds mask 0xc4.
     */
    public final boolean onChangeTitle(int index) {
        if (index == 0) {
            synchronized (this) {
                dirtyFlags |= 4L;
                return true;
            }
        }
        return false;
    }

    /**
     * Called for slot 0, isLoading; bit 0x1 feeds the root and title visibility masks.
     */
    public final boolean onChangeStatus(int index) {
        if (index == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    /**
     * Called for slot 1, the subtitle; bit 0x2 feeds mask 0xc2.
     */
    public final boolean onChangeProgress(int index) {
        if (index == 0) {
            synchronized (this) {
                dirtyFlags |= 2L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        // Works on a local copy, so the branch bits ORed in below never reach the field. Changes
        // that arrive during this pass set bits in the cleared field for the next pass.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        EmptyState item = this.item;
        Boolean progress = null;
        LiveData<Boolean> progressLiveData = null;
        boolean isLoading;
        int titleVisibility;
        String subtitle;
        int actionVisibility;
        String actionLabel;
        int progressVisibility;
        String title;
        View.OnClickListener action;
        boolean showProgress;

        // 0xff covers the six slot bits, the new-item bit and the full bit. When none of them is
        // set, every value keeps its default and no view is touched.
        if ((0xffL & dirtyFlags) != 0L) {
            // 0xe1 gathers the root visibility inputs: isLoading 0x1, inProgress 0x20, new item
            // 0x40 and full 0x80.
            long visibility = dirtyFlags & 0xe1L;

            if (visibility != 0L) {
                LiveData<Boolean> isLoadingLiveData;
                if (item != null) {
                    isLoadingLiveData = item.isLoading;
                } else {
                    isLoadingLiveData = null;
                }

                // Observes isLoading as slot 0, replacing the observer on any earlier LiveData; a
                // null item passes null, which drops the registration.
                updateLiveDataRegistration(0, isLoadingLiveData);

                // safeUnbox maps a missing LiveData or a null value to false.
                isLoading = ViewDataBinding.safeUnbox(isLoadingLiveData != null ? isLoadingLiveData.getValue() : null);

                if (visibility != 0L) {
                    if (isLoading) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }

                if ((dirtyFlags & 0xc1L) != 0L) {
                    dirtyFlags |= isLoading ? 32768L : 0x4000L;
                }
                // Example: with bit 0x40 set and isLoading false, the title becomes GONE; with
                // isLoading true it becomes VISIBLE. When only 0x20 is set the value is not
                // applied, because the title setter checks 0xc1.
                titleVisibility = (dirtyFlags & 0xc1L) != 0L && !isLoading ? View.GONE : View.VISIBLE;
            } else {
                // These zero defaults are never applied, because each view setter checks a subset
                // of the bits that guard its value.
                titleVisibility = 0;
                isLoading = false;
            }

            if ((dirtyFlags & 0xc2L) != 0L) {
                LiveData<String> subtitleLiveData;
                if (item != null) {
                    subtitleLiveData = item.subtitle;
                } else {
                    subtitleLiveData = null;
                }

                // Slot 1 holds the subtitle; a null item or value leaves the text null, which
                // clears the view.
                updateLiveDataRegistration(1, subtitleLiveData);

                if (subtitleLiveData != null) {
                    subtitle = subtitleLiveData.getValue();
                } else {
                    subtitle = null;
                }
            } else {
                subtitle = null;
            }

            if ((dirtyFlags & 0xc4L) != 0L) {
                LiveData<String> titleLiveData;
                if (item != null) {
                    titleLiveData = item.title;
                } else {
                    titleLiveData = null;
                }

                // Slot 2 holds the title and is read only under mask 0xc4.
                updateLiveDataRegistration(2, titleLiveData);

                if (titleLiveData != null) {
                    title = titleLiveData.getValue();
                } else {
                    title = null;
                }
            } else {
                title = null;
            }

            long actionFlags = dirtyFlags & 0xc8L;
            if (actionFlags != 0L) {
                LiveData<View.OnClickListener> actionLiveData;
                if (item != null) {
                    actionLiveData = item.action;
                } else {
                    actionLiveData = null;
                }

                updateLiveDataRegistration(3, actionLiveData);

                if (actionLiveData != null) {
                    action = actionLiveData.getValue();
                } else {
                    action = null;
                }

                // The button is shown only when a listener is present; a null listener hides it
                // and clears its click listener below.
                boolean hasAction = action != null;

                if (actionFlags != 0L) {
                    dirtyFlags |= hasAction ? 512L : 256L;
                }

                if (!hasAction) {
                    actionVisibility = View.GONE;
                } else {
                    actionVisibility = View.VISIBLE;
                }
            } else {
                action = null;
                actionVisibility = 0;
            }

            if ((dirtyFlags & 0xd0L) != 0L) {
                LiveData<String> actionLabelLiveData;
                if (item != null) {
                    actionLabelLiveData = item.actionLabel;
                } else {
                    actionLabelLiveData = null;
                }

                // Slot 4 holds the button label and is read only under mask 0xd0.
                updateLiveDataRegistration(4, actionLabelLiveData);

                if (actionLabelLiveData != null) {
                    actionLabel = actionLabelLiveData.getValue();
                } else {
                    actionLabel = null;
                }
            } else {
                actionLabel = null;
            }

            long progressFlags = dirtyFlags & 0xe0L;
            if (progressFlags != 0L) {
                if (item != null) {
                    progressLiveData = item.inProgress;
                } else {
                    progressLiveData = null;
                }
                // Slot 5 holds inProgress. The progress bar is VISIBLE only when it holds true, so
                // null or false hides it.
                updateLiveDataRegistration(5, progressLiveData);

                if (progressLiveData != null) {
                    progress = progressLiveData.getValue();
                }

                showProgress = ViewDataBinding.safeUnbox(progress);

                if (progressFlags != 0L) {
                    if (showProgress) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }

                progressVisibility = showProgress ? View.VISIBLE : View.GONE;
            } else {
                progressVisibility = 0;
                showProgress = false;
                progress = null;
            }
        } else {
            progress = null;
            subtitle = null;
            actionLabel = null;
            title = null;
            action = null;
            titleVisibility = 0;
            actionVisibility = 0;
            isLoading = false;
            progressVisibility = 0;
            showProgress = false;
        }

        // 0x1000 is set above when isLoading is false. inProgress is then read and registered
        // again, because a pass started by bit 0x1 alone skips the 0xe0 block, yet the root still
        // depends on it.
        if ((dirtyFlags & 0x1000L) != 0L) {
            if (item != null) {
                progressLiveData = item.inProgress;
            }

            updateLiveDataRegistration(5, progressLiveData);

            // With no LiveData the fallback progress is null here, so safeUnbox yields false.
            showProgress = ViewDataBinding.safeUnbox(progressLiveData != null ? progressLiveData.getValue() : progress);

            if ((dirtyFlags & 0xe0L) != 0L) {
                dirtyFlags |= showProgress ? 131072L : 0x10000L;
            }
        }

        long visibility = dirtyFlags & 0xe1L;
        int rootVisibility;
        // Example: isLoading true with inProgress false makes the root VISIBLE, and both false
        // make it GONE. showProgress is reused here, but progressVisibility was fixed earlier, so
        // the progress bar itself is unaffected.
        if (visibility != 0L) {
            // The root stays visible while either flag is set.
            if (isLoading) {
                showProgress = true;
            }

            if (visibility != 0L) {
                if (showProgress) {
                    dirtyFlags |= 2048L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }

            rootVisibility = showProgress ? View.VISIBLE : View.GONE;
        } else {
            rootVisibility = 0;
        }

        // Each view is written only under the same mask that guarded reading its value, so
        // unchanged views are left alone.
        if ((dirtyFlags & 0xe1L) != 0L) {
            this.rootLayout.setVisibility(rootVisibility);
        }

        if ((dirtyFlags & 0xc4L) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, title);
        }

        if ((dirtyFlags & 0xc1L) != 0L) {
            this.titleView.setVisibility(titleVisibility);
        }

        if ((dirtyFlags & 0xc2L) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleView, subtitle);
        }

        if ((dirtyFlags & 0xd0L) != 0L) {
            TextViewBindingAdapter.setText(this.actionButton, actionLabel);
        }

        if ((dirtyFlags & 0xc8L) != 0L) {
            this.actionButton.setVisibility(actionVisibility);
            // Setting a null listener removes any earlier one once the action disappears.
            this.actionButton.setOnClickListener(action);
        }

        if ((dirtyFlags & 0xe0L) != 0L) {
            this.progressBar.setVisibility(progressVisibility);
        }

    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {

            return dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces the pending bits with 0x80, which every mask includes, so the next pass
            // rereads and rewrites everything.
            dirtyFlags = 128L;
        }

        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int index, Object object, int localFieldId) {

        // The index is the slot passed to updateLiveDataRegistration. Each case sets that slot's
        // bit and returns true only when the third argument is 0; any other change is ignored.
        switch (index) {
            case 0: {
                return this.onChangeStatus(localFieldId);
            }
            case 1: {
                return this.onChangeProgress(localFieldId);
            }
            case 2: {
                return this.onChangeTitle(localFieldId);
            }
            case 3: {
                return this.onChangeSubtitle(localFieldId);
            }
            case 4: {
                return this.onChangeAction(localFieldId);
            }
            case 5: {
                if (localFieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 32L;
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }
}
