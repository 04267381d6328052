package cn.zaldemex.p.practice;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Shared steps of the practice screen tests: the server stand-in in-process, waiting for a request's
 * answer on the main looper, and rows added to the server's seed tables.
 */
final class PracticeTestSupport {

    private PracticeTestSupport() {
    }

    static void startServer() {
        int port = StubServer.start(0);
        System.setProperty("api.base.url", "http://127.0.0.1:" + port + "/");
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

    /** Rows in an XRecyclerView (its adapter adds the headers and one footer). */
    static int rows(RecyclerView list, int headers) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - headers - 1;
    }

    /** Scrolls to the last row and lets the list settle, as a user's fling to the bottom does. */
    static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Whether a TextView under root shows the text (lists must be laid out first). */
    static boolean showsText(android.view.View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return true;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Lays out an activity's window at phone size, as a visible screen is. */
    static android.view.View layOut(android.app.Activity activity) {
        android.view.View root = activity.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return root;
    }

    /** An article row of the server's seed data. */
    static JsonObject article(int id, String type, String title, int tagId, long createStamp) {
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("mid", "a" + id);
        a.addProperty("type", type);
        a.addProperty("title", title);
        a.addProperty("content", title + "的内容");
        a.addProperty("imgSrc", "");
        a.addProperty("tagId", tagId);
        a.addProperty("authorId", 1);
        a.addProperty("likeNum", 0);
        a.addProperty("commentNum", 0);
        a.addProperty("createStamp", createStamp);
        return a;
    }
}
