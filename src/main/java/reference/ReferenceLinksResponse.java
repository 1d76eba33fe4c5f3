/*
 * Reply shape holding a matter's number, its title and its reference action items.
 */
package reference;

import app.reference.ReferenceLink;

import java.util.List;

public final class ReferenceLinksResponse {
    public List<ReferenceLink> referenceActionItems;
    public String matterNumber;
    public String matterTitle;
}
