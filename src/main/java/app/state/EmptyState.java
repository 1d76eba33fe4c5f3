package app.state;

import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The empty/loading panel shown in place of a list or a detail (layout empty_table): a title, a
 * message, a progress spinner and one button. Callers name the same values differently, so each
 * value is reachable under every one of those names.
 */
public final class EmptyState extends ViewModel {
    public final MutableLiveData<String> title = new MutableLiveData<>();

    public final MutableLiveData<String> subtitle = new MutableLiveData<>();
    public final MutableLiveData<String> message = subtitle;

    /**
     * True while the panel shows a title (the empty and error states).
     */
    public final MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    public final MutableLiveData<Boolean> showAction = isLoading;
    public final MutableLiveData<Boolean> retryVisible = isLoading;
    public final MutableLiveData<Boolean> showButton = isLoading;
    public final MutableLiveData<Boolean> actionVisible = isLoading;
    public final MutableLiveData<Boolean> buttonVisible = isLoading;

    /**
     * True while the spinner turns.
     */
    public final MutableLiveData<Boolean> inProgress = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loading = inProgress;
    public final MutableLiveData<Boolean> showProgress = inProgress;
    public final MutableLiveData<Boolean> progressVisible = inProgress;

    /**
     * The button is shown only while there is a listener.
     */
    public final MutableLiveData<View.OnClickListener> action = new MutableLiveData<>();
    public final MutableLiveData<View.OnClickListener> actionListener = action;
    public final MutableLiveData<View.OnClickListener> retryListener = action;
    public final MutableLiveData<View.OnClickListener> buttonClickListener = action;
    public final MutableLiveData<View.OnClickListener> buttonListener = action;

    public final MutableLiveData<String> actionLabel = new MutableLiveData<>();
    public final MutableLiveData<String> actionText = actionLabel;
    public final MutableLiveData<String> retryText = actionLabel;
    public final MutableLiveData<String> buttonText = actionLabel;

    private void show(String title, String message, boolean showTitle, boolean progress) {
        this.title.setValue(title);
        this.message.setValue(message);
        isLoading.setValue(showTitle);
        inProgress.setValue(progress);
        action.setValue(null);
        actionLabel.setValue(null);
    }

    public void showLoading(String message) {
        show(null, message, false, true);
    }

    public void setLoadingMessage(String message) {
        showLoading(message);
    }

    public void showEmpty(String title, String message) {
        show(title, message, true, false);
    }

    public void showEmptyState(String title, String message) {
        showEmpty(title, message);
    }

    public void setEmptyText(String title, String message) {
        showEmpty(title, message);
    }

    /**
     * Shows the message as an error; null clears an earlier error and shows progress instead.
     */
    public void setError(String message) {
        show(null, message, message != null, message == null);
    }

    /**
     * Hides the panel: the content is there.
     */
    public void reset() {
        isLoading.setValue(false);
        inProgress.setValue(false);
        action.setValue(null);
    }

    public void showContent() {
        reset();
    }

    /**
     * The list has arrived.
     */
    public void update() {
        reset();
    }
}
