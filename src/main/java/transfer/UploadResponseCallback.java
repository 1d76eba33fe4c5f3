/*
 * Retrofit callback for an upload session request that defers both outcomes to a ResponseCallback
 * built around the holder's current task callback.
 */
package transfer;

import app.callback.ResponseCallback;

import com.ixrato.matrixgo.ui.documents.upload.UploadTaskCallback;
import com.ixrato.matrixgo.ui.documents.upload.UploadTaskHolder;

import documents.UploadSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands the reply to an upload session request to the file's callback (ResponseCallback kind 16),
 * which sends the file there.
 */
public final class UploadResponseCallback implements Callback<UploadSession> {
    public final UploadTaskHolder holder;

    public UploadResponseCallback(UploadTaskHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResponse(Call<UploadSession> call, Response<UploadSession> response) {
        // Read when the reply arrives rather than in the constructor, so the callback the task
        // holds at that moment is the one used.
        UploadTaskCallback callback = holder.task.callback;
        new ResponseCallback(callback, callback, 16).onResponse(call, response);
    }

    @Override
    public void onFailure(Call<UploadSession> call, Throwable t) {
        UploadTaskCallback callback = holder.task.callback;
        // Failures take the same route, so the task callback sees them too.
        new ResponseCallback(callback, callback, 16).onFailure(call, t);
    }
}
