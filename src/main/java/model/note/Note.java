package model.note;

import java.util.Date;

/**
 * A captured note, one row of table {@code notes}. The date is stored in column creationDate as
 * epoch milliseconds; the title is the first line of the text and is not stored.
 */
public final class Note {
    public int id;
    public Integer noteTypeId;
    public String text;
    public final Date date;
    public final String title;

    public Note(int id, Integer noteTypeId, String text, Date date) {
        this.id = id;
        this.noteTypeId = noteTypeId;
        this.text = text;
        this.date = date;
        this.title = text == null ? null : text.split("\n", 2)[0];
    }
}
