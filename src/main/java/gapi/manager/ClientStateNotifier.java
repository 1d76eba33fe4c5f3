/*
 * Forwards each state change to the owner's handler as message code 1, with the boxed boolean as
 * its object, so it is handled on that handler's thread.
 */
package gapi.manager;

import android.os.Handler;

public final class ClientStateNotifier implements DismissErrorListener.StateListener {

    public final WebViewModel owner;

    public ClientStateNotifier(WebViewModel owner) {
        this.owner = owner;
    }

    @Override
    public final void onStateChanged(boolean state) {
        Handler handler = owner.handler;
        handler.sendMessage(handler.obtainMessage(1, state));
    }
}
