package typelist;

import com.chad.library.adapter.base.entity.SectionEntity;

import documents.DocumentType;

/**
 * A row of the document type list: a folder header, or a document type that may be the selected
 * one.
 */
public final class DocumentTypeListItem extends SectionEntity<DocumentType> {
    public final boolean selected;

    public DocumentTypeListItem(String header) {
        super(true, header);
        this.selected = false;
    }

    public DocumentTypeListItem(DocumentType documentType, boolean selected) {
        super(documentType);
        this.selected = selected;
    }
}
