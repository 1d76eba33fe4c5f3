/*
 * Pairs a feature with its version string, one entry of the server's feature list.
 */
package feature;

public final class FeatureVersion {
    public final Feature feature;
    public final String version;

    public FeatureVersion(Feature feature, String version) {
        this.feature = feature;
        this.version = version;
    }
}
