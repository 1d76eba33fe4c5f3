/*
 * Runnable that calls onConnected on the stored callback when run, so the notification can be
 * queued as a task.
 */
package gapi.manager;

public final class CallbackOnConnectedTask implements Runnable {

    public final WebViewModel.WebViewModelFactory callback;

    public CallbackOnConnectedTask(WebViewModel.WebViewModelFactory callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.onConnected();
    }
}
