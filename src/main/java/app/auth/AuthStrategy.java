package app.auth;

/**
 * How the user logs in: strategy "PASSWORD", or "SSO" with the single sign-on page in pageUrl.
 */
public final class AuthStrategy {
    public String strategy;
    public String pageUrl;
}
