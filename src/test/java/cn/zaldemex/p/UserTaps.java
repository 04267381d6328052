package cn.zaldemex.p;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

/**
 * What a user does and sees: a view counts as shown only when it and its parents are visible, it has a
 * size, and part of it lies on the window; a tap is a touch down and up at the middle of such a view,
 * sent through the window as a finger would send it.
 */
public final class UserTaps {

    private UserTaps() {
    }

    /** Whether a user sees the view: visible up to the window, with a size, and on the window. */
    public static boolean shown(View view) {
        return view != null && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && view.getGlobalVisibleRect(new Rect());
    }

    /** Where the user sees the view on the screen; fails when it is not shown. */
    public static Rect place(View view) {
        if (!shown(view)) {
            throw new AssertionError("not shown: " + view);
        }
        Rect r = new Rect();
        view.getGlobalVisibleRect(r);
        return r;
    }

    /** The first TextView under root that a user sees with exactly this text, or null. */
    public static TextView shownText(View root, String text) {
        if (root == null || !root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && shown(root)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = shownText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Waits, as the clock runs and the screen draws its frames (a pager turns its page as it draws), up to
     * 15 s, until the user sees the text under root; returns that view.
     */
    public static TextView seen(View root, String text) {
        Canvas screen = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(screen);
            TextView found = shownText(root, text);
            if (found != null) {
                return found;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("not shown: \"" + text + "\"");
    }

    public static boolean showsText(View root, String text) {
        return shownText(root, text) != null;
    }

    /**
     * Touches the middle of the view through its window, as a finger does, and runs what the touch
     * posts. Waits for it to show, up to 20 s; fails when a user could not tap it: not shown, no size, or off
     * the window.
     */
    public static void tap(View view) {
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        View window = view.getRootView();
        // the app's click listeners take two clicks within a short time for a double click
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        try {
            Thread.sleep(550);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (text != null && !text.isEmpty() && !text.contentEquals(((TextView) view).getText())
                && shownText(window, text) != null) {
            // a list bound its row view to another item meanwhile: the finger goes where the text is now
            view = shownText(window, text);
        }
        // a user waits for what they tap to show (a slow machine lays it out or loads it later)
        for (int i = 0; i < 500 && !shown(view); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (!shown(view)) {
            throw new AssertionError("not shown to tap: " + view);
        }
        Rect visible = new Rect();
        view.getGlobalVisibleRect(visible);
        float x = visible.exactCenterX();
        float y = visible.exactCenterY();
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        MotionEvent press = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent release = MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(press);
        root.dispatchTouchEvent(release);
        press.recycle();
        release.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Puts a finger down on the screen at (x, y) of the window that holds the view, slides it by (dx, dy)
     * in ten moves over 100 ms and lifts it there, and lets the clock run a second (a list's fling).
     */
    public static void drag(View view, float x, float y, float dx, float dy) {
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        MotionEvent press = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(press);
        press.recycle();
        for (int i = 1; i <= 10; i++) {
            int action = i < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            MotionEvent move = MotionEvent.obtain(down, down + i * 10, action, x + dx * i / 10, y + dy * i / 10, 0);
            root.dispatchTouchEvent(move);
            move.recycle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the text that the user sees under root; fails when it is not shown. */
    public static void tapText(View root, String text) {
        TextView found = shownText(root, text);
        if (found == null) {
            throw new AssertionError("no shown text \"" + text + "\"");
        }
        tap(found);
    }
}
