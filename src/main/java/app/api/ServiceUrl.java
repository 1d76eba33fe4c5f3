/*
 * Holds one named URL from an action or login config map.
 */
package app.api;

public final class ServiceUrl {
    public String url;
}
