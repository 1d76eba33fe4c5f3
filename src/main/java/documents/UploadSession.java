/*
 * Holds an upload request id and a map of keyed service URLs.
 */
package documents;

import java.util.Map;

import app.api.ServiceUrl;

public final class UploadSession {
    public String createRequestId;
    public Map<String, ServiceUrl> urls;
}
