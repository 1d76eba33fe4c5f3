/*
 * Holds one access token string.
 */
package app.auth;

public final class AccessToken {
    public String accessToken;
}
