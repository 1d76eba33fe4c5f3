/*
 * Names three session lengths; the request classes hold sessionLength as a String.
 */
package app.auth;

public enum SessionLength {
    SHORT, STANDARD, LONG
}
