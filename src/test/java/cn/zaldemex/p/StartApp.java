package cn.zaldemex.p;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import cn.zaldemex.p.activity.CanLogoActivity;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.TransitionActivity;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: starts the server stand-in, launches TransitionActivity (the launcher), walks
 * on to MainActivity as the app does, prints the text on screen and writes target/screenshot.png.
 * Run with: mvn -o test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        startServer();
        MainActivity main = launchToMain();
        settle(1000);
        System.out.println("---- screen: " + main.getClass().getSimpleName() + " ----");
        System.out.println(screenText(main.getWindow().getDecorView()));
        File png = new File("target/screenshot.png");
        screenshot(main, png);
        System.out.println("---- screenshot: " + png.getAbsolutePath() + " ----");
    }

    /**
     * Starts the server stand-in on a free port and points the app's base URL at it.
     */
    public static void startServer() throws Exception {
        if (System.getProperty("api.base.url") == null) {
            int port = StubServer.start(0);
            System.setProperty("api.base.url", "http://127.0.0.1:" + port + "/");
        }
    }

    /**
     * Launches TransitionActivity and follows the activities it starts (the ad page when an ad
     * image is cached) until MainActivity comes up.
     */
    public static MainActivity launchToMain() {
        Activity current = Robolectric.buildActivity(TransitionActivity.class).setup().get();
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                settle(100);
                continue;
            }
            String name = next.getComponent() == null ? "" : next.getComponent().getClassName();
            if (name.equals(MainActivity.class.getName())) {
                return Robolectric.buildActivity(MainActivity.class, next).setup().get();
            }
            if (name.equals(CanLogoActivity.class.getName()) && !(current instanceof CanLogoActivity)) {
                current = Robolectric.buildActivity(CanLogoActivity.class, next).setup().get();
            }
        }
        throw new AssertionError("MainActivity was not started");
    }

    /**
     * Lets background requests finish and runs what they post on the main thread.
     */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Draws the screen frame by frame for a while, as the device does: what moves as the screen draws
     * (a pager turning to a tab) comes to rest.
     */
    public static void drawFrames(Activity activity, long millis) {
        View decor = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        for (long t = 0; t < millis; t += 20) {
            decor.draw(new Canvas(frame));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * The text of every TextView on screen, one a line, in layout order.
     */
    static String screenText(View view) {
        StringBuilder out = new StringBuilder();
        collectText(view, out);
        return out.toString();
    }

    private static void collectText(View view, StringBuilder out) {
        // Off-screen views (the pager's other tabs, rows below the fold) are left out.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.append(text.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), out);
            }
        }
    }

    static void screenshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
