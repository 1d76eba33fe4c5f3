/*
 * Engine component that keeps a G_2 bound to the main looper, created lazily, along with three
 * task objects that are constructed with this component. onInitialize returns false.
 */
package app.measurement.core;

import android.os.Looper;

import app.calendar.PdfDownloadCallback;

public final class MainThreadHandlerHolder extends MeasurementBase {
    public final UploadTask stopJob = new UploadTask(this);
    public final RetryTask timeOfFirstUpload = new RetryTask(this);
    public final PdfDownloadCallback timer = new PdfDownloadCallback(this);
    public com.google.android.gms.internal.measurement.G_2 handler;

    public MainThreadHandlerHolder(MeasurementEngine engine) {
        super(engine);
    }

    @Override
    public final boolean onInitialize() {
        return false;
    }

    /**
     * checkThread runs first on every call; the handler is created only on the first call, and
     * later calls reuse it.
     */
    public final void ensureHandler() {
        checkThread();
        if (this.handler == null) {
            this.handler = new com.google.android.gms.internal.measurement.G_2(Looper.getMainLooper());
        }
    }
}
