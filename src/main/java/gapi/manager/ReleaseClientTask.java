/*
 * Runnable that releases the client reached through the holder's callback; the holder and its
 * callback must be non-null.
 */
package gapi.manager;

public final class ReleaseClientTask implements Runnable {

    public final CallbackHolder holder;

    public ReleaseClientTask(CallbackHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.callback.client.release();
    }
}
