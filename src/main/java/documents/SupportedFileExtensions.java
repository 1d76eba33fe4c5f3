/*
 * Holds a mutable list of supported file extension strings.
 */
package documents;

import java.util.ArrayList;

public final class SupportedFileExtensions {
    public ArrayList<String> supportedFileExtensions;
}
