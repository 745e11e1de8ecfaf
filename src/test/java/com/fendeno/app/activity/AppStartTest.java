/*
 * Starts SplashActivity under Robolectric, follows the intent it launches, opens IntroActivity
 * with it, then reports that screen as text and as a PNG. The backend's address is set as the
 * system property fendeno.api.url before any activity is built. report() walks the decor view for
 * visible texts, then lays it out at 1080×1920 and draws it into a bitmap, which needs the native
 * graphics mode.
 */
package com.fendeno.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import stubs.backend.StandInBackend;

/**
 * The app's start, from its launcher activity with the stand-in backend: a fresh install reaches the intro.
 * Also the README's start command (`mvn -B test -Dtest=AppStartTest`): it prints the screen reached, its
 * visible texts, and saves a picture of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    private StandInBackend backend;

    @Before
    public void startBackend() {
        backend = StandInBackend.start(0);
        System.setProperty("fendeno.api.url", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void freshInstallReachesTheIntro() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs main-looper tasks due within one second of simulated time, so the splash's delayed
        // start of the next screen has to fall within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());

        // Building the intro with the splash's own intent keeps any extras the splash put on it.
        Activity reached = Robolectric.buildActivity(IntroActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        report(reached);
    }

    private static void report(Activity activity) throws Exception {
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen reached: " + activity.getClass().getSimpleName());
        System.out.println("Visible texts:" + texts);
        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out by hand at a fixed phone size, because drawing
        // an unlaid-out view would give an empty picture.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, so the picture lands under target/ of the directory the tests run from.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A hidden or gone view returns here before its children are visited, so nothing inside it
        // is listed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts are collected depth first, in child order; empty TextViews add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
