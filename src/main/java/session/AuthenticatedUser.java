package session;

/**
 * The signed-in user; the token is sent as the Authorization header of every call.
 */
public final class AuthenticatedUser {
    public final int userId;
    public final String accessToken;
    public final String userName;

    public AuthenticatedUser(int userId, String accessToken, String userName) {
        this.userId = userId;
        this.accessToken = accessToken;
        this.userName = userName;
    }

    public String getToken() {
        return accessToken;
    }
}
