/*
 * Deprecated empty subclass of LegacyClient that declares no members of its own.
 */
package gapi.compat;

import legacyclient.LegacyClient;

@Deprecated
public final class LegacyClientAlias extends LegacyClient {
}
