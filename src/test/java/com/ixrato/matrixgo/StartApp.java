package com.ixrato.matrixgo;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start example: boots the app under Robolectric the way Android starts it.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Application application = RuntimeEnvironment.getApplication();
        System.out.println("Started " + application.getClass().getName() + " (" + application.getPackageName() + ")");
    }
}
