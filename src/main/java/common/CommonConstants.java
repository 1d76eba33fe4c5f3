/*
 * Defines a success status code of zero next to the inherited common status codes.
 */
package common;

public final class CommonConstants extends com.google.android.gms.common.api.CommonStatusCodes {
    public static final int SUCCESS_CODE;

    static {
        SUCCESS_CODE = 0;
    }
}
