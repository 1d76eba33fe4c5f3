/*
 * Pairs a name and type id with the entity id and entity type read from a search entity when
 * constructed.
 */
package documents;

import search.SearchEntity;

public final class EntityRef {
    private final int entityId;
    private final String entityType;
    private final String name;

    private final int typeId;

    public EntityRef(String name, int typeId, SearchEntity item) {
        this.name = name;
        this.typeId = typeId;
        entityId = item.entityId;
        entityType = item.entityType;
    }
}
