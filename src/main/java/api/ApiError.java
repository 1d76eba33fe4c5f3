package api;

/**
 * The body of a failed call.
 */
public final class ApiError {
    public String errorKey;
    public String displayName;
    public String friendlyErrorMessage;
}
