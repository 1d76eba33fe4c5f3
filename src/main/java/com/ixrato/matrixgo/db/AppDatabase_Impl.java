package com.ixrato.matrixgo.db;

import app.data.DelegatingHolder;

import android.content.Context;

import delegate.AppDatabaseDelegate;

import java.util.HashMap;

import p0.e_2;
import p0.g_2;

import u0.c_2;

public final class AppDatabase_Impl extends AppDatabase {
    public volatile DelegatingHolder notesDao;

    @Override
    public final e_2 c() {
        HashMap hashMap = new HashMap<>(0);
        HashMap hashMap1 = new HashMap<>(0);
        return new e_2(this, hashMap, hashMap1, "notes");
    }

    @Override
    public final c_2 d(p0.a_2 configuration) {
        g_2 openHelperCallback = new g_2(configuration, new AppDatabaseDelegate(this));
        Context context = configuration.a;
        c_2 db = new c_2(context, openHelperCallback);
        return db;
    }

    @Override
    public final DelegatingHolder getNotesDao() {
        // The field is volatile, so this unlocked read sees a fully built holder, and the recheck
        // under the lock creates at most one.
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
}
