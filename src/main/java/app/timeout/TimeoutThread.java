package app.timeout;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * {@code java.lang.Thread} used for monitoring whether a timeout has occured.
 */
public final class TimeoutThread extends Thread
{
    public final WeakReference<WebPageClient> target;
    public final long timeoutMs;
    public final CountDownLatch latch;
    public boolean fired;
    
    /**
     * Instantiate and start a {@code TimeoutThread}.
     * @param target - target
     * @param timeoutMs - timeout time in milliseconds
     */
    public TimeoutThread(final WebPageClient target, final long timeoutMs)
    {
        // A weak reference lets the client be garbage collected while the timer waits; a collected
        // client gets no onTimeout call.
        this.target = new WeakReference<>(target);
        this.timeoutMs = timeoutMs;
        // Counting this latch down before timeoutMs elapses cancels the timeout; one count-down is
        // enough.
        this.latch = new CountDownLatch(1);
        this.fired = false;
        // The thread starts inside the constructor, so timing begins as soon as the object exists.
        start();
    }
    
    @Override
    public final void run()
    {
        final WeakReference<WebPageClient> target = this.target;
        try
        {
            // await returns false only when the full time passed without a count-down.
            if(!this.latch.await(this.timeoutMs, TimeUnit.MILLISECONDS))
            {
                final WebPageClient targ_1 = target.get();
                if(targ_1 != null)
                {
                    targ_1.onTimeout();
                    // Set only after onTimeout returns, and only if the client was still
                    // reachable.
                    this.fired = true;
                }
            }
        }
        catch(final InterruptedException ioe)
        {
            // an interrupted wait is treated as a timeout
            final WebPageClient targ_1 = target.get();
            if(targ_1 != null)
            {
                targ_1.onTimeout();
                this.fired = true;
            }
        }
    }
}
