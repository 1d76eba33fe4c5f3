/*
 * Room's concrete implementation of AppDatabase. It tracks changes to the notes table, builds the
 * SQLite open helper around a delegate that carries the schema identity hash, and hands out one
 * lazily created notes DAO.
 */
package com.ixrato.matrixgo.db;

import app.data.DelegatingHolder;

import android.content.Context;

import delegate.AppDatabaseDelegate;

import java.util.HashMap;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;

import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class AppDatabase_Impl extends AppDatabase {
    public volatile DelegatingHolder notesDao;

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // With no shadow tables or views, the tracker watches only the notes table.
        HashMap shadowTablesMap = new HashMap<>(0);
        HashMap viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "notes");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The same identity hash is passed as both the current and the legacy hash, which are
        // checked against the stored schema on open.
        RoomOpenHelper openHelperCallback = new RoomOpenHelper(configuration, new AppDatabaseDelegate(this), AppDatabaseDelegate.IDENTITY_HASH, AppDatabaseDelegate.IDENTITY_HASH);
        Context context = configuration.context;
        SupportSQLiteOpenHelper openHelper = configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(configuration.name).callback(openHelperCallback).build());
        return openHelper;
    }

    @Override
    public final DelegatingHolder getNotesDao() {
        // Double-checked locking: the volatile field makes the unlocked read safe, and the recheck
        // inside the lock stops two threads from each creating a DAO.
        if (notesDao != null) {
            return notesDao;
        }
        synchronized (this) {
            if (notesDao == null) {
                notesDao = new DelegatingHolder(this);
            }
            return notesDao;
        }
    }

    @Override
    public final void clearAllTables() {
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            db.execSQL("DELETE FROM `notes`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // Runs in finally, so even a failed delete checkpoints the WAL. VACUUM is skipped
            // while an outer transaction is still open, since it cannot run inside one.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Called by the open helper each time the database opens.
     */
    public final void onOpened(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
    }
}
