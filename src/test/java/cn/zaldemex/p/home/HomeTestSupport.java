package cn.zaldemex.p.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
        System.setProperty("api.base.url", "http://127.0.0.1:" + StubServer.start(0) + "/");
    }

    /** Runs the main looper until the condition holds (the io thread answers in between). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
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
}
