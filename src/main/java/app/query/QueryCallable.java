package app.query;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import app.data.DelegatingHolder;

import model.note.Note;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs a notes query of the DAO and reads every row as a Note; the live list calls it again after
 * each change of the table.
 */
public final class QueryCallable implements Callable<List<Note>> {
    public final DelegatingHolder dao;
    public final int kind;
    public final RoomSQLiteQuery query;

    public QueryCallable(DelegatingHolder dao, int kind, RoomSQLiteQuery query) {
        this.dao = dao;
        this.kind = kind;
        this.query = query;
    }

    @Override
    public List<Note> call() {
        Cursor cursor = ((RoomDatabase) dao.first).query(query);
        try {
            List<Note> notes = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                notes.add(DelegatingHolder.noteFromCursor(cursor));
            }
            return notes;
        } finally {
            cursor.close();
        }
    }

    @Override
    protected void finalize() {
        query.release();
    }
}
