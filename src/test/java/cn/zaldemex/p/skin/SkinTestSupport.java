package cn.zaldemex.p.skin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import cn.zaldemex.app.utils.SkinCacheUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.skin.SkinDirectChoiceActivity;
import cn.zaldemex.p.bean.newbean.AppRegisterBean;
import cn.zaldemex.p.http.api.ApiClient;
import stubserver.StubServer;

/**
 * Shared steps of the skin screen tests: the server stand-in in-process, a signed-in user, waiting on the
 * main looper for an answer, and tapping a list row.
 */
final class SkinTestSupport {

    private SkinTestSupport() {
    }

    static void startServer() {
        int port = StubServer.startFresh();
        System.setProperty("api.base.url", "http://127.0.0.1:" + port + "/");
    }

    /** Signs in the seed user 13800000001 (user 1) through the app's own service. */
    static void signIn() {
        AppRegisterBean bean = ApiClient.getApiService().login("86", "13800000001", "secret123").toBlocking().first();
        UserUtils.saveUserInfo(bean.getResult());
    }

    static JsonObject serverUser() {
        return user(1);
    }

    /** The server's stored row of the user. */
    static JsonObject user(int id) {
        for (JsonObject u : StubServer.table("users")) {
            if (u.get("id").getAsInt() == id) {
                return u;
            }
        }
        throw new AssertionError("no user " + id);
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
     * Signs in and picks one skin type of each test block on the direct choice screen (rows: blocks
     * 1, 3, 4, 5; row 0 of each gives D, R, N, T), so the result is stored and cached as the app does.
     */
    static void chooseSkin(int... rows) throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SkinDirectChoiceActivity.class);
        Activity activity = Robolectric.buildActivity(SkinDirectChoiceActivity.class, intent).setup().get();
        int[] grids = {R.id.rv_skin_type_one, R.id.rv_skin_type_three,
                R.id.rv_skin_type_four, R.id.rv_skin_type_five};
        for (int i = 0; i < grids.length; i++) {
            RecyclerView grid = activity.findViewById(grids[i]);
            waitFor(() -> grid.getAdapter().getItemCount() == 2);
            SkinCacheUtils.saveSkinResult(null);
            clickRow(grid, rows[i]);
            waitFor(() -> SkinCacheUtils.getSkinManagerInterResult() != null);
        }
    }

    /** Starts MainActivity and opens its skin tab, which loads 100 ms after it is first shown. */
    static MainActivity skinTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_menu_three).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        RecyclerView blocks = main.findViewById(R.id.rv_skin_test_blocks);
        waitFor(() -> blocks.getAdapter().getItemCount() == 4);
        return main;
    }

    /** The next screen of the given class that the activity starts (waiting for it), skipping others (e.g. the update check's). */
    static Intent started(Activity from, Class<?> type) throws Exception {
        for (int i = 0; i < 750; i++) {
            Intent next;
            while ((next = shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    return next;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /** Lays the screen out (tall, so list rows below the fold are bound) and looks for a view showing the text. */
    static boolean showsText(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        return findText(root, text) != null;
    }

    /** Lays the list out on a full screen and looks for a row showing the text. */
    static boolean listShows(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return findText(list, text) != null;
    }

    private static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls the list to its last row and lets it settle, as a fling to the bottom does (an XRecyclerView then loads more). */
    static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Scrolls the screen's scroll view until the view is at its top, as a user's swipe up does. */
    static void scrollTo(View view) {
        View parent = (View) view.getParent();
        int top = view.getTop();
        while (!(parent instanceof android.widget.ScrollView)) {
            top += parent.getTop();
            parent = (View) parent.getParent();
        }
        parent.scrollTo(0, top);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What a user reads along the view's row: the shown texts of its parent, left to right, each on the view's line. */
    static String rowText(View view) {
        int[] line = new int[2];
        view.getLocationOnScreen(line);
        TreeMap<Integer, CharSequence> texts = new TreeMap<>();
        ViewGroup row = (ViewGroup) view.getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            int[] at = new int[2];
            child.getLocationOnScreen(at);
            if (child instanceof TextView && UserTaps.shown(child)) {
                assertEquals("off the line: " + ((TextView) child).getText(), line[1], at[1]);
                texts.put(at[0], ((TextView) child).getText());
            }
        }
        return String.join("", texts.values());
    }

    /** The colour a user sees just inside the view's left edge as its window draws (GraphicsMode NATIVE), as #aarrggbb. */
    static String drawnColour(View view) {
        View window = view.getRootView();
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(drawn));
        Rect r = new Rect();
        view.getGlobalVisibleRect(r);
        return "#" + Integer.toHexString(drawn.getPixel(r.left + 2, r.centerY()));
    }

    /** Lays the list out and taps the row at the position. */
    static void clickRow(RecyclerView list, int position) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position);
        }
        holder.itemView.performClick();
    }
}
