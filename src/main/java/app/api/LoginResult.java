package app.api;

import java.util.ArrayList;

/**
 * The server's discovery reply: the APIs it offers for the requested one.
 */
public final class LoginResult {
    public ArrayList<ApiInfo> apis;
}
