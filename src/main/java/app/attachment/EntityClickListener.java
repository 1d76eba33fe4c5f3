/*
 * Told which entity a tap in AttachmentAdapter selected.
 */
package app.attachment;

import search.SearchEntity;

public interface EntityClickListener {
    void onEntityClick(SearchEntity entity);
}
