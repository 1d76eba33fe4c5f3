/*
 * Password login fields; sessionLength is a plain String here, not the SessionLength enum.
 */
package app.auth;

public final class LoginRequest {
    public final String username;
    public final String password;
    public final String sessionLength;

    public LoginRequest(String username, String password, String sessionLength) {
        this.username = username;
        this.password = password;
        this.sessionLength = sessionLength;
    }
}
