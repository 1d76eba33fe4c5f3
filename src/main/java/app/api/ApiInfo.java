/*
 * One API offered by discovery: its name, root URL and requested version.
 */
package app.api;

public final class ApiInfo {
    public String apiName;
    public String rootUrl;
    public String requestedVersion;
}
