/*
 * Runnable that calls onFailed on the stored callback when run, so the failure can be queued as a
 * task.
 */
package gapi.manager;

public final class CallbackOnFailedTask implements Runnable {

    public final WebViewModel.WebViewModelFactory callback;

    public CallbackOnFailedTask(WebViewModel.WebViewModelFactory client) {
        this.callback = client;
    }

    @Override
    public final void run() {
        callback.onFailed();
    }
}
