package documents;

import android.content.Context;

import api.ApiContext;

import java.io.File;

import okhttp3.Call;

/**
 * The running download of a PDF document and the cache file it is written to.
 */
public final class PdfRepository extends ApiContext {
    public Call call;
    public File cachedFile;

    public PdfRepository(Context context) {
        super(context);
    }
}
