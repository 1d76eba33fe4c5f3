package api;

import app.api.ServiceUrl;

import java.util.Map;

/**
 * One API of the server's action map: its version, sent as the key of every call, and its URLs by
 * name.
 */
public final class ApiAction {
    public String apiName;
    public String version;
    public Map<String, ServiceUrl> urls;

    public String getUrl(String name) {
        ServiceUrl url = urls == null ? null : urls.get(name);
        return url == null ? null : url.url;
    }

    public String getKey() {
        return version;
    }
}
