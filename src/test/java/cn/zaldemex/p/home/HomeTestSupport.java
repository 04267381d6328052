package cn.zaldemex.p.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Shared steps of the home screen tests: the server stand-in in-process, waiting for a request's answer
 * on the main looper, and finding a shown text.
 */
final class HomeTestSupport {

    private HomeTestSupport() {
    }

    static void startServer() {
        System.setProperty("api.base.url", "http://127.0.0.1:" + StubServer.startFresh() + "/");
    }

    /** Runs the main looper until the condition holds (the io thread answers in between). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Like waitFor, but moves the clock on as it waits, so that posted and delayed work and the
     * frames that lay out nested lists run too.
     */
    static void waitForFrames(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** The icon shows to the user with a picture that has a size of its own. */
    static void showsPicture(ImageView icon) {
        assertTrue(cn.zaldemex.p.UserTaps.shown(icon));
        assertNotNull(icon.getDrawable());
        assertTrue(icon.getDrawable().getCurrent().getIntrinsicWidth() > 0
                && icon.getDrawable().getCurrent().getIntrinsicHeight() > 0);
    }

    /**
     * Lets the clock and the wall clock pass, so that a click is not taken for a double click of
     * the one before (the app's click listeners compare System.currentTimeMillis).
     */
    static void pause() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Thread.sleep(550);
    }

    /** Clicks the view, or the nearest of its parents that takes clicks (a list row). */
    static void tap(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The first visible TextView under root that shows the text, or null. */
    static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean showsText(View root, String text) {
        return findText(root, text) != null;
    }

    /** Clicks the opener, then the text in the pop-up window it shows. */
    static void pickFromPopup(View opener, String text) throws Exception {
        pause();
        opener.performClick();
        View popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitForFrames(() -> showsText(popup, text));
        tap(findText(popup, text));
    }

    /** Whether the first shown text is above the second. */
    static boolean above(View root, String upper, String lower) {
        int[] a = new int[2];
        int[] b = new int[2];
        findText(root, upper).getLocationOnScreen(a);
        findText(root, lower).getLocationOnScreen(b);
        return a[1] < b[1];
    }
}
