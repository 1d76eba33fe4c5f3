/*
 * Prepares process-wide services when the application starts. The MultiCallback is published in a
 * static field, with the analytics instance as its target and the stored domain. The preference
 * move is gated by an int marker in app_pref_backup, so later starts read the marker, skip the
 * move and set the domain only from the backup file.
 */
package com.ixrato.matrixgo;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.bridge.MultiCallback;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Startup runs ProviderInstaller and turns crash collection and analytics on. It then moves old
 * preferences into app_pref_backup, once.
 */
public class MatrixGoApplication extends Application {
   @Override
   public final void onCreate() {
      super.onCreate();

      try {
         // Either Play services exception is printed, and startup continues without the provider
         // update.
         ProviderInstaller.installIfNeeded(this);
      } catch (GooglePlayServicesRepairableException e) {
         e.printStackTrace();
      } catch (GooglePlayServicesNotAvailableException e) {
         e.printStackTrace();
      }

      FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
      crashlytics.setCrashlyticsCollectionEnabled(true);

      FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
      analytics.setAnalyticsCollectionEnabled(true);
      // The instance is published through the static MultiCallback.analytics field before its
      // target and domain are set.
      MultiCallback callback = new MultiCallback(15);
      MultiCallback.analytics = callback;
      callback.target = analytics;
      // The domain is read again after the move below, on the run that performs it.
      callback.setDomain(this.getSharedPreferences("app_pref_backup", Context.MODE_PRIVATE).getString("matrixDomain", null));

      // One-time move of the stored values from "app_pref" into "app_pref_backup".
      SharedPreferences backupPreferences = this.getSharedPreferences("app_pref_backup", Context.MODE_PRIVATE);
      // A missing marker reads as -1, so a fresh install also enters the block.
      int migrationVersion = backupPreferences.getInt("pref_migration_version_number", -1);
      if (migrationVersion < 1) {
         SharedPreferences oldPreferences = this.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
         SharedPreferences.Editor backupEditor = backupPreferences.edit();
         // When the old file is empty nothing is copied, but the marker below is still written.
         if (!oldPreferences.getAll().isEmpty()) {
            SharedPreferences.Editor oldEditor = oldPreferences.edit();
            String[] stringKeys = new String[]{"matrixDomain", "authenticatedUser-userName"};

            for(int i = 0; i < 2; ++i) {
               String key = stringKeys[i];
               // An absent string key is copied as null, which SharedPreferences treats the same
               // as removing that key from the backup.
               backupEditor.putString(key, oldPreferences.getString(key, null));
               oldEditor.remove(key);
            }

            String[] intKeys = new String[]{"noteType-lastSelectedNoteTypeId", "authenticatedUser-userId"};
            for(int i = 0; i < intKeys.length; ++i) {
               String key = intKeys[i];
               // An absent int key is stored as -1 in the backup.
               backupEditor.putInt(key, oldPreferences.getInt(key, -1));
               oldEditor.remove(key);
            }

            // The copies are saved before the old keys are removed.
            backupEditor.commit();
            oldEditor.commit();
         }

         // Writing 1 ends the migration, so later starts read it and skip this block.
         backupEditor.putInt("pref_migration_version_number", 1);
         backupEditor.commit();
         // Re-reads the domain so the callback gets the value copied just above.
         callback.setDomain(backupPreferences.getString("matrixDomain", null));
      }
   }
}
