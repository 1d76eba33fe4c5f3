package app.api;

import java.util.Map;

/**
 * The login API's config: its URLs by name ("login", "getAuthStrategy").
 */
public final class AuthConfig {
    public Map<String, ServiceUrl> urls;
}
