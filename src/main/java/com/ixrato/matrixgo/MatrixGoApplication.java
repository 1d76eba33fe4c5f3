package com.ixrato.matrixgo;

import android.app.Application;
import android.content.SharedPreferences;

import app.bridge.MultiCallback;

import common.CommonException;
import common.CommonRuntimeException;

import com.google.android.gms.internal.measurement.X_2;
import com.google.android.gms.internal.measurement.k0_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import registry.AppRegistry;

import crashlytics.CrashlyticsComponent;

import reporting.CrashPreferences;
import reporting.CrashReporter;

import security.ProviderSetup;

import tasks.TaskSource;

/**
 * Startup runs ProviderSetup and turns crash collection and analytics on. It then moves old
 * preferences into app_pref_backup, once.
 */
public class MatrixGoApplication extends Application {
   @Override
   public final void onCreate() {
      super.onCreate();

      Throwable error;
      // A failure here is only printed; startup carries on.
      try {
         ProviderSetup.install(this);
      } catch (CommonRuntimeException e) {
         error = e;
         error.printStackTrace();
      } catch (CommonException e) {
         error = e;
         error.printStackTrace();
      }

      AppRegistry registry = AppRegistry.getInstance();
      registry.checkAlive();
      CrashlyticsComponent crashlytics = (CrashlyticsComponent)registry.components.get(CrashlyticsComponent.class);
      // Without the crash component, onCreate stops here, before analytics and the preference move
      // run.
      if (crashlytics == null) {
         throw new NullPointerException("FirebaseCrashlytics component is not present.");
      }

      CrashReporter reporter = crashlytics.reporter;
      Boolean enabled = Boolean.TRUE;
      CrashPreferences crashPreferences = reporter.crashPreferences;
      // The flag, the stored value and the task state all change under one lock, with taskLock
      // always taken inside it here.
      synchronized(crashPreferences) {
         crashPreferences.usesManifestValue = false;
         crashPreferences.collectionEnabled = enabled;
         SharedPreferences.Editor crashEditor = crashPreferences.preferences.edit();
         crashEditor.putBoolean("firebase_crashlytics_collection_enabled", true);
         // apply writes to disk in the background, while the in-memory value is visible at once.
         crashEditor.apply();
         synchronized(crashPreferences.taskLock) {
            if (crashPreferences.isCollectionEnabled()) {
               // taskResolved keeps setResult from running twice on one task. When collection is
               // off, a resolved task is replaced by a fresh pending one.
               if (!crashPreferences.taskResolved) {
                  crashPreferences.enabledTask.setResult(null);
                  crashPreferences.taskResolved = true;
               }
            } else if (crashPreferences.taskResolved) {
               crashPreferences.enabledTask = new TaskSource<>();
               crashPreferences.taskResolved = false;
            }
         }
      }

      FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
      k0_2 measurement = analytics.a;
      measurement.b(new X_2(measurement, enabled, 1));
      MultiCallback callback = new MultiCallback(15);
      MultiCallback.sFallbackInstance = callback;
      callback.target = analytics;
      // The domain is read before the move below. On the run that performs the move, only values
      // already in app_pref_backup are seen.
      callback.setDomain(this.getSharedPreferences("app_pref_backup", 0).getString("matrixDomain", null));

      // One-time move of the stored values from "app_pref" into "app_pref_backup".
      SharedPreferences backupPreferences = this.getSharedPreferences("app_pref_backup", 0);
      // -1 means never migrated. The version is written as 1 even when app_pref is empty, so once
      // committed this runs at most once.
      int migrationVersion = backupPreferences.getInt("pref_migration_version_number", -1);
      if (migrationVersion < 1) {
         SharedPreferences oldPreferences = this.getSharedPreferences("app_pref", 0);
         SharedPreferences.Editor backupEditor = backupPreferences.edit();
         if (!oldPreferences.getAll().isEmpty()) {
            SharedPreferences.Editor oldEditor = oldPreferences.edit();
            String[] stringKeys = new String[]{"matrixDomain", "authenticatedUser-userName"};

            for(int i = 0; i < 2; ++i) {
               String key = stringKeys[i];
               // A missing string is copied as null, which SharedPreferences treats as removing
               // the key. A missing int is stored as -1.
               backupEditor.putString(key, oldPreferences.getString(key, (String)null));
               oldEditor.remove(key);
            }

            String[] intKeys = new String[]{"noteType-lastSelectedNoteTypeId", "authenticatedUser-userId"};
            int intKeyCount = intKeys.length;

            for(int i = 0; i < intKeyCount; ++i) {
               String key = intKeys[i];
               backupEditor.putInt(key, oldPreferences.getInt(key, -1));
               oldEditor.remove(key);
            }

            // commit writes synchronously, so the old keys are gone from disk before the version
            // number is saved.
            oldEditor.commit();
         }

         backupEditor.putInt("pref_migration_version_number", 1);
         backupEditor.commit();
      }
   }
}
