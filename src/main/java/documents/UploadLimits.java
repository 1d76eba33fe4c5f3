/*
 * Carries one upload size limit, measured in bytes.
 */
package documents;

public final class UploadLimits {
    public int uploadLimitInBytes;
}
