/*
 * Reply shape carrying the server's time zone database id string.
 */
package timezone;

public final class TimeZoneDatabaseResponse {
    public String tzDatabaseId;
}
