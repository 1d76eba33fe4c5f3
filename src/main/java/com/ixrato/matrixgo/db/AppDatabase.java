/*
 * Room database with one notes DAO, shared as a lazily built process-wide singleton.
 */
package com.ixrato.matrixgo.db;

import app.data.DelegatingHolder;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public abstract DelegatingHolder getNotesDao();

    public static AppDatabase instance;

    /**
     * Synchronized so that concurrent first calls build only one database; later calls return the
     * stored instance and ignore their argument.
     */
    public static synchronized AppDatabase getInstance(Application application) {
        if (instance == null) {
            Context applicationContext = application.getApplicationContext();
            ActivityManager activityManager = (ActivityManager) applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
            RoomDatabase.JournalMode writeAheadLogging = RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING;
            RoomDatabase.JournalMode journalMode;
            // Write-ahead logging is used only when the device is known not to be low on RAM. A
            // missing ActivityManager falls back to TRUNCATE, as low-RAM devices do.
            if (activityManager != null && !activityManager.isLowRamDevice()) {
                journalMode = writeAheadLogging;
            } else {
                journalMode = RoomDatabase.JournalMode.TRUNCATE;
            }
            instance = Room.databaseBuilder(applicationContext, AppDatabase.class, "matrixgo.db").setJournalMode(journalMode).build();
        }
        return instance;
    }
}
