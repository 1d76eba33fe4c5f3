package upload;

import android.net.Uri;

import api.ApiContext;

import com.ixrato.matrixgo.ui.documents.upload.FileUploadViewModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * Sends a shared file's bytes to an upload session of the server.
 */
public final class UploadService {
    public final ApiContext apiContext;
    public final FileUploadViewModel.FileResolver fileResolver;

    public UploadService(ApiContext apiContext, FileUploadViewModel.FileResolver fileResolver) {
        this.apiContext = apiContext;
        this.fileResolver = fileResolver;
    }

    /**
     * The extension of the file's name with its dot, e.g. ".pdf"; null when it has none.
     */
    public String getExtension(Uri uri) {
        String name = fileResolver.getDisplayName(uri);
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 ? null : name.substring(dot);
    }

    /**
     * Blocks until the server answered; true when it stored the file. The file keeps its own
     * extension after the given name.
     */
    public boolean upload(String url, Uri uri, String fileName, int documentTypeId, String entityType, int entityId) throws IOException {
        byte[] bytes;
        InputStream in = fileResolver.contentResolver.openInputStream(uri);
        if (in == null) {
            return false;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            bytes = out.toByteArray();
        } finally {
            in.close();
        }
        String mimeType = fileResolver.getMimeType(uri);
        RequestBody content = RequestBody.create(MediaType.parse(mimeType != null ? mimeType : "application/octet-stream"), bytes);
        String extension = getExtension(uri);
        String name = extension != null ? fileName + extension : fileName;
        Response<Void> response = apiContext.service.uploadFile(url, apiContext.credentials.getToken(), name, documentTypeId, entityType, entityId, content).execute();
        return response.isSuccessful();
    }
}
