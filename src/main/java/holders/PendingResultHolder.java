/*
 * Declares a final holder type that adds nothing to its base class.
 */
package holders;

import base.BaseHolder;

public final class PendingResultHolder extends BaseHolder {}
