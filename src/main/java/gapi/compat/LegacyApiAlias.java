/*
 * Deprecated empty subclass of LegacyApi that declares no members of its own.
 */
package gapi.compat;

import legacy.LegacyApi;

@Deprecated
public final class LegacyApiAlias extends LegacyApi {
}
