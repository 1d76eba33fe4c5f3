package app.statements;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * The notes DAO's reusable statements: kind 0 inserts or replaces a note, kind 1 deletes one by id.
 */
public final class SharedStatement extends SharedSQLiteStatement {
    public final int kind;

    public SharedStatement(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        if (kind == 0) {
            return "INSERT OR REPLACE INTO `notes` (`id`,`noteTypeId`,`text`,`creationDate`) VALUES (nullif(?, 0),?,?,?)";
        }
        return "DELETE FROM notes WHERE id = ?";
    }
}
