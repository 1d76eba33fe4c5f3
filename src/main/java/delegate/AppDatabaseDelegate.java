/*
 * Tells Room how to build and drop schema version 1 and hands every opened database to
 * AppDatabase_Impl. The IF NOT EXISTS and IF EXISTS clauses keep a repeated create or drop from
 * failing.
 */
package delegate;

import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.ixrato.matrixgo.db.AppDatabase_Impl;

/**
 * Schema version 1 of the app database: the captured notes.
 */
public final class AppDatabaseDelegate extends RoomOpenHelper.Delegate {
    public static final String IDENTITY_HASH = "3c2f6b1f0a4e4d6c9b7a1e5d2c8f4a60";

    public final AppDatabase_Impl database;

    public AppDatabaseDelegate(AppDatabase_Impl database) {
        super(1);
        this.database = database;
    }

    @Override
    protected void createAllTables(SupportSQLiteDatabase db) {
        // SQLite assigns ids through AUTOINCREMENT; noteTypeId, text and creationDate may all be
        // null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `notes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `noteTypeId` INTEGER, `text` TEXT, `creationDate` INTEGER)");
    }

    @Override
    protected void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `notes`");
    }

    @Override
    protected void onCreate(SupportSQLiteDatabase db) {
    }

    @Override
    protected void onOpen(SupportSQLiteDatabase db) {
        database.onOpened(db);
    }
}
