// Stands in for com.google.firebase.crashlytics.FirebaseCrashlytics, the crash-reporting service client:
// the real client needs the maker's Firebase project settings to start. Nothing is sent anywhere.
package com.google.firebase.crashlytics;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public boolean collectionEnabled;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }
}
