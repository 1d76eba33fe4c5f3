/*
 * Reports whether an operation succeeded, with an optional message and cause for failures. The
 * factory methods build failures, and a shared constant stands for success with no message or
 * cause.
 */
package common;

import javax.annotation.Nullable;

public class OperationResult {

    /**
     * One immutable instance is reused for every plain success.
     */
    public static final OperationResult SUCCESS = new OperationResult(true, null, null);

    public final boolean success;

    @Nullable
    public final String errorMessage;

    @Nullable
    public final Exception exception;


    public OperationResult(boolean success, @Nullable String errorMessage, @Nullable Exception exception) {
        this.success = success;
        this.errorMessage = errorMessage;
        this.exception = exception;
    }

    public static OperationResult failure(String errorMessage) {
        return new OperationResult(false, errorMessage, null);
    }

    /**
     * Keeps the exception that caused the failure next to its message.
     */
    public static OperationResult failureWithCause(String errorMessage, Exception exception) {
        return new OperationResult(false, errorMessage, exception);
    }

    @Nullable
    public String getErrorMessage() {
        return errorMessage;
    }
}
