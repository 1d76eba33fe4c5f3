/*
 * Holds one WebViewModelFactory callback in a final field; ReleaseClientTask reaches the
 * callback's client through it.
 */
package gapi.manager;

public final class CallbackHolder {

    public final WebViewModel.WebViewModelFactory callback;

    public CallbackHolder(WebViewModel.WebViewModelFactory callback) {
        this.callback = callback;
    }
}
