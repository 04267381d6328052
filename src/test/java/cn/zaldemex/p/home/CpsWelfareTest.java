/*
 * Checks the CPS welfare list against the stub server. Sorting through the popup reorders the
 * offers by price. A page that fails to load while the server is stopped loads on a later pull-up
 * once the server is back. Shown texts are collected in layout order by a recursive walk, so the
 * positions of two prices in that list stand for their order on screen. The paging test works on a
 * fresh server and sets up a fresh one again in its finally block.
 */
package cn.zaldemex.p.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.home.CpsWelfareActivity;
import stubserver.StubServer;

/**
 * The CPS welfare list ("优惠福利") shows the offers with a coupon and sorts them by price.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h2000dp")
public class CpsWelfareTest {

    @BeforeClass
    public static void server() {
        HomeTestSupport.startServer();
    }

    /** The shown texts in layout order. */
    private static List<String> texts(View v, List<String> out) {
        // Views that are not visible are skipped with all their children. TextView subclasses such
        // as buttons count as texts and are not descended into.
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView) {
                out.add(((TextView) v).getText().toString());
            } else if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    texts(((ViewGroup) v).getChildAt(i), out);
                }
            }
        }
        // Returns the list it was given, so a caller can start from a new list and use the result
        // directly.
        return out;
    }

    @Test
    public void offersSortByPriceLowToHigh() throws Exception {
        Activity activity = Robolectric.buildActivity(CpsWelfareActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "满128减12"));
        activity.findViewById(R.id.sort_layout).performClick();
        // The popup sits in the private field sortPopup and is read by reflection, because a
        // PopupWindow's content lives in its own window, not under the activity's decor view.
        Field popup = CpsWelfareActivity.class.getDeclaredField("sortPopup");
        popup.setAccessible(true);
        HomeTestSupport.findText(((PopupWindow) popup.get(activity)).getContentView(), "价格从低到高").performClick();
        HomeTestSupport.waitForFrames(() -> {
            List<String> shown = texts(root, new ArrayList<>());
            // indexOf gives -1 for a missing text, so the contains check keeps a missing ¥53 from
            // passing; a missing ¥151 fails the comparison itself.
            return shown.contains("¥53") && shown.indexOf("¥53") < shown.indexOf("¥151");
        });
        List<String> shown = texts(root, new ArrayList<>());
        // A second pair of prices is checked once the first order holds.
        assertTrue(shown.indexOf("¥71") < shown.indexOf("¥115"));
    }

    /** Ten more offers with a coupon after the seed's six: page two holds 福利好物5 to 福利好物10. */
    private static void addOffers() {
        for (int k = 1; k <= 10; k++) {
            // Copies the first seed offer so each added one keeps its coupon and price. Only the
            // id (101 to 110) and the title change.
            JsonObject offer = StubServer.table("cps").get(0).deepCopy();
            offer.addProperty("id", 100 + k);
            offer.addProperty("title", "福利好物" + k);
            StubServer.table("cps").add(offer);
        }
    }

    /** Page two fails while the server is away: the foot says so, and a pull-up with it back loads the page. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void failedNextPageLoadsOnTheNextPullUp() throws Exception {
        // Keeps the fresh server's port so it can be restarted at the same place later.
        int port = StubServer.startFresh();
        addOffers();
        try {
            Activity activity = Robolectric.buildActivity(CpsWelfareActivity.class).setup().get();
            View root = activity.getWindow().getDecorView();
            View list = activity.findViewById(R.id.recycler_view);
            UserTaps.seen(root, "满128减12");
            Rect l = UserTaps.place(list);
            // Stopping the server only after the first page shows makes the next page's request
            // the one that fails.
            StubServer.stop();
            // Each drag pulls up by the list's height less 40 px, starting 20 px above its bottom.
            // There are at most 20 drags, ending once the foot shows either loading or the
            // failure.
            for (int i = 0; i < 20 && !UserTaps.showsText(root, "正在加载...") && !UserTaps.showsText(root, "加载失败，上拉重试"); i++) {
                UserTaps.drag(list, l.centerX(), l.bottom - 20, 0, -(l.height() - 40));
            }
            HomeTestSupport.waitForFrames(() -> UserTaps.showsText(root, "加载失败，上拉重试"));
            // The offers are added again after the restart so page two exists on the server that
            // answers.
            StubServer.start(port);
            addOffers();
            for (int i = 0; i < 20 && !UserTaps.showsText(root, "福利好物10"); i++) {
                UserTaps.drag(list, l.centerX(), l.bottom - 20, 0, -(l.height() - 40));
                // Waits out each load before the next drag, so a drag does not land while a page
                // is still loading.
                HomeTestSupport.waitForFrames(() -> !UserTaps.showsText(root, "正在加载..."));
            }
            assertTrue(UserTaps.showsText(root, "福利好物10"));
        } finally {
            // Runs even when the test fails: it starts the server in case the test left it
            // stopped, then replaces it with a fresh one so the added offers do not reach later
            // tests.
            StubServer.start(port);
            StubServer.startFresh();
        }
    }
}
