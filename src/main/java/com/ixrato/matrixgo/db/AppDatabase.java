package com.ixrato.matrixgo.db;

import app.data.DelegatingHolder;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import p0.f_2;
import p0.k_2;

import s.i_2;

import u0.c_2;
import u0.d_2;

public abstract class AppDatabase extends f_2 {
    public abstract DelegatingHolder getNotesDao();

    public static AppDatabase instance;

    /**
     * Lazily builds one shared instance; later calls return it and ignore the argument.
     */
    public static AppDatabase getInstance(Application application) {
        if (instance == null) {
            Context applicationContext = application.getApplicationContext();
            f_2.b_2 migrations = new f_2.b_2();
            migrations.a = new i_2<>();
            // This check follows getApplicationContext, so a null context fails here with a clear
            // message.
            if (applicationContext == null) {
                throw new IllegalArgumentException("Cannot provide null context for the database.");
            }
            o.a_2 ioExecutor = o.b_2.d;
            d_2 openHelperFactory = new d_2();
            ActivityManager activityManager = (ActivityManager) applicationContext.getSystemService("activity");
            f_2.a_2 writeAheadLogging = f_2.a_2.WRITE_AHEAD_LOGGING;
            f_2.a_2 journalMode;
            // Write-ahead logging is used only on devices that are not low-RAM; a missing
            // ActivityManager also falls back to TRUNCATE.
            if (activityManager != null && !activityManager.isLowRamDevice()) {
                journalMode = writeAheadLogging;
            } else {
                journalMode = f_2.a_2.TRUNCATE;
            }
            p0.a_2 configuration = new p0.a_2(applicationContext, openHelperFactory, migrations, journalMode);

            // Instantiate the generated implementation class by reflection
            String packageName = AppDatabase.class.getPackage().getName();
            String canonicalName = AppDatabase.class.getCanonicalName();
            // Takes the name after the package, turns nested dots into underscores and appends
            // _Impl, which gives AppDatabase_Impl in this package.
            String implName = (!packageName.isEmpty() ? canonicalName.substring(packageName.length() + 1) : canonicalName).replace('.', '_')
                    + "_Impl";
            Object database;
            try {
                // The implementation needs an accessible no-argument constructor; each reflection
                // failure is rethrown unchecked.
                database = Class.forName(packageName.isEmpty() ? implName : packageName + "." + implName).newInstance();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException("cannot find implementation for " + AppDatabase.class.getCanonicalName() + ". " + implName
                        + " does not exist");
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Cannot access the constructor" + AppDatabase.class.getCanonicalName());
            } catch (InstantiationException e) {
                throw new RuntimeException("Failed to create an instance of " + AppDatabase.class.getCanonicalName());
            }
            f_2 roomDatabase = (f_2) database;
            c_2 openHelper = roomDatabase.d(configuration);
            roomDatabase.c = openHelper;
            boolean walEnabled = journalMode == writeAheadLogging;
            // The same walEnabled flag goes to the open helper and onto the instance, so both
            // agree with journalMode.
            openHelper.a.setWriteAheadLoggingEnabled(walEnabled);
            roomDatabase.b = ioExecutor;
            new k_2();
            roomDatabase.e = walEnabled;
            instance = (AppDatabase) roomDatabase;
        }
        return instance;
    }
}
