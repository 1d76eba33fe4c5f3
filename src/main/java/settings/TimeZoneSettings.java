package settings;

/**
 * The server's time zone, as the server named it after login (e.g. "America/New_York").
 */
public final class TimeZoneSettings {
    public static String tzDatabaseId;
}
