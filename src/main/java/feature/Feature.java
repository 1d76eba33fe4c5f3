/*
 * Server features a client can check for; LOGIN is the only one.
 */
package feature;

public enum Feature {
    LOGIN
}
