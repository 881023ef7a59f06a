/*
 * Starts the app under Robolectric against a running FennotorServer and reports what the first
 * screen shows. The class setup starts the server and rewrites the app's settings before any
 * activity exists. start then builds StartupActivity, drains the main looper so posted work lands,
 * prints the visible texts and draws the decor view into a PNG. texts and collect are public
 * helpers that other tests reuse to read screen contents.
 */
package co.fennotor.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.fennotor.app.ui.activity.StartupActivity;
import co.fennotor.server.FennotorServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README, "Start"): the host's part of starting the app. It starts the server
 * stand-in, points the app's settings at it, launches StartupActivity as the launcher does, prints
 * the texts the screen shows and saves target/start-screen.png. Not a test: surefire's default
 * includes skip the name, so it runs only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /** Before Robolectric creates the application, whose AppModule reads the settings. */
    @BeforeClass
    public static void startServer() throws Exception {
        FennotorServer.start();
        FennotorServer.pointAppHere();
    }

    @Test
    public void start() throws Exception {
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // Runs the tasks posted during setup, such as fragment transactions, so the screen is
        // complete before it is read.
        ShadowLooper.idleMainLooper();

        View screen = activity.getWindow().getDecorView();
        System.out.println("Server stand-in: " + FennotorServer.baseUrl());
        System.out.println("Screen texts:");
        for (String text : texts(screen, true)) {
            System.out.println("  " + text);
        }
        // The bitmap takes the decor view's laid-out size. The qualifiers fix the screen at
        // 360x640 dp at xhdpi density (2x), so a full-screen decor view gives 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Native graphics mode is what makes draw produce real pixels in the bitmap.
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        // FileOutputStream throws if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * The non-empty texts of the shown TextViews (and Buttons) under root, in layout order; with
     * onScreen, only those inside the window (not on pager pages beside the current one).
     */
    public static List<String> texts(View root, boolean onScreen) {
        List<String> out = new ArrayList<>();
        collect(root, onScreen, out);
        return out;
    }

    private static void collect(View view, boolean onScreen, List<String> out) {
        // A view that is not shown prunes its whole subtree. getGlobalVisibleRect is false for a
        // view lying wholly outside the window, such as a pager page beside the current one.
        if (!view.isShown() || (onScreen && !view.getGlobalVisibleRect(new Rect()))) {
            return;
        }
        // Buttons and edit fields extend TextView, so their texts are collected too. Empty texts
        // are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // The walk is depth-first, parent before children, so the order follows the view tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), onScreen, out);
            }
        }
    }
}
