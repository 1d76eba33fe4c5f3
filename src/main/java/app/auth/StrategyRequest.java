/*
 * Like LoginRequest without a password: only the username and session length.
 */
package app.auth;

public final class StrategyRequest {
    public final String username;
    public final String sessionLength;

    public StrategyRequest(String username, String sessionLength) {
        this.username = username;
        this.sessionLength = sessionLength;
    }
}
