/*
 * A manual launch check rather than an assertion test. It drives the real launcher activity under
 * Robolectric against a local backend, dumps the visible texts to standard output and renders the
 * window to a PNG. The finally block stops the backend even when launching or drawing fails.
 */
package com.ixrato.matrixgo;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import server.Backend;

/**
 * The README's start example: starts the backend stand-in on a free loopback port, opens the app the
 * way the launcher does (a device with a screen lock), prints the visible texts and writes
 * target/start.png. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Backend backend = new Backend().start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            // The shadow makes KeyguardManager report a secure lock screen, as a locked device
            // would.
            Shadows.shadowOf(context.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
            Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // The class comes from the launcher intent's component, so whichever activity the
            // manifest marks as launcher is started; setup() takes it through create, start,
            // resume and visible.
            Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
            System.out.println("Backend stand-in: " + backend.baseUrl() + " (user alice, password secret)");
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            // The decor view's laid-out size sets the bitmap size, and the NATIVE graphics mode
            // lets draw produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, which under Maven is the project
            // directory.
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            backend.stop();
        }
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field shows its hint in brackets, so a hint "User" prints as "[User]" and a
            // missing hint prints "[null]".
            String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
            System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
