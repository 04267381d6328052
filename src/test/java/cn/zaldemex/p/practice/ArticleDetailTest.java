/*
 * Drives the article page through real screens against the stub server, which starts once for the
 * class. Each test signs in with the real API client and stores the user with UserUtils. It then
 * builds screens with Robolectric, handing an intent taken from one screen's started activities to
 * the next screen it builds. Two helpers bring the page to a state that can be checked: webLoaded
 * reports the web view's progress as complete, and laidOutList forces the list through layout so
 * that rows off screen exist to search.
 */
package cn.zaldemex.p.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static cn.zaldemex.p.UserTaps.place;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.StartApp;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.mine.MyCollectActivity;
import cn.zaldemex.p.activity.practice.ArticleDetailNewActivity;
import cn.zaldemex.p.activity.skin.AllCommentActivity;
import cn.zaldemex.p.http.api.ApiClient;

/**
 * An article's page, opened from a row of the user's favourites: it shows once its web content has
 * loaded and its comments are in; a signed-in user writes a comment, the server stores it and the page
 * lists it. Its bottom button collects the article, and the page opened again shows it collected.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {

    /**
     * Runs once before any test in the class; every API call and screen below reaches this stub
     * server.
     */
    @BeforeClass
    public static void server() {
        PracticeTestSupport.startServer();
    }

    /**
     * measure(0, 0) passes unspecified size specs. The layout then gives the list a 1080 px width
     * and a 100000 px height, tall enough to bind every row at once, so that searches reach rows a
     * real screen would still hold off view.
     */
    private static RecyclerView laidOutList(ArticleDetailNewActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Each call lays the list out again, so rows added since the last call get bound too.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        return list;
    }

    /** The article's web view says it has loaded, as the WebView does through the screen's chrome client. */
    private static void webLoaded(ArticleDetailNewActivity activity) throws Exception {
        // The web view sits inside a list row and its chrome client is set by the screen, so both
        // must exist before a progress event can be sent; the list is laid out again on each
        // check.
        PracticeTestSupport.waitFor(() -> laidOutList(activity).findViewById(R.id.web_view) != null
                && shadowOf((WebView) laidOutList(activity).findViewById(R.id.web_view)).getWebChromeClient() != null);
        WebView web = laidOutList(activity).findViewById(R.id.web_view);
        // The recorded client is called directly with 100, the full-progress value of
        // onProgressChanged.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
    }

    /**
     * Reaches the article from the favourites, writes a comment on the comment screen, then checks
     * the article lists it and its bottom bar reads 更新评论.
     */
    @Test
    public void commentOnAnArticle() throws Exception {
        // Signs in the second stub user, so the comment is written as a signed-in user.
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000002", "pass456").toBlocking().single().getResult());
        // from the user's favourites: the article tab's row opens the article (ArticleDetailActivity.startArticleDetail)
        ApiClient.getApiService().collect("article", "202", 1).toBlocking().single();
        // The favourites screen is built after the collect call, so its article tab can list
        // article 202.
        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        ((ViewPager) collect.findViewById(R.id.view_pager)).setCurrentItem(1);
        // One-slot array so the lambda can hand out the row it finds, since a lambda may only
        // capture effectively final locals.
        View[] row = new View[1];
        PracticeTestSupport.waitFor(() -> {
            // The tab's fragment view may not exist yet; a null view counts as a failed check, not
            // an error.
            View tab = collect.getFragment(1).getView();
            RecyclerView rows = tab == null ? null : tab.findViewById(R.id.recycler_view);
            if (rows == null) {
                return false;
            }
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 100000);
            row[0] = PracticeTestSupport.findText(rows, "烟酰胺怎么用");
            return row[0] != null;
        });
        // Climbs from the matched text to the nearest ancestor with a click listener, which is the
        // view a tap on the row would reach.
        while (!row[0].hasOnClickListeners()) {
            row[0] = (View) row[0].getParent();
        }
        row[0].performClick();
        // getNextStartedActivity takes the intent the row started; the asserts below check it
        // targets the new detail screen with mid "a202", the server's id 202 with an "a" prefix.
        Intent intent = shadowOf(collect).getNextStartedActivity();
        assertEquals(ArticleDetailNewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("a202", intent.getStringExtra("mid"));
        ArticleDetailNewActivity activity = Robolectric.buildActivity(ArticleDetailNewActivity.class, intent).setup().get();
        // The content view is captured before loading finishes so the check below can watch it
        // become shown.
        View content = activity.findViewById(R.id.recycler_view);
        webLoaded(activity);
        // the page shows its content 100 ms after both are in
        PracticeTestSupport.waitFor(() -> {
            // Each check advances the paused main looper by 100 ms, so the delayed reveal runs
            // without a real wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return content.isShown();
        });

        // The comment link must start the comment screen, whose intent is then used to build it.
        activity.findViewById(R.id.tv_to_comment).performClick();
        Intent write = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllCommentActivity.class.getName(), write.getComponent().getClassName());
        AllCommentActivity comment = Robolectric.buildActivity(AllCommentActivity.class, write).setup().get();
        ((EditText) comment.findViewById(R.id.et_content)).setText("烟酰胺要从低浓度开始用");
        comment.findViewById(R.id.tv_submit).performClick();
        // The test waits for the comment screen to finish before it looks back at the article.
        PracticeTestSupport.waitFor(comment::isFinishing);

        // Searches the article's own list, laid out again on each check so the new row is bound.
        PracticeTestSupport.waitFor(() -> PracticeTestSupport.showsText(laidOutList(activity), "烟酰胺要从低浓度开始用"));
        assertTrue(PracticeTestSupport.showsText(activity.findViewById(R.id.bottom_bar), "更新评论"));
    }

    /**
     * Opens an article by mid, reports its web view loaded, and returns only once the collect
     * count has text and the collect button is shown, so callers read a settled count.
     */
    private static ArticleDetailNewActivity openArticle(String mid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailNewActivity.class).putExtra("mid", mid);
        ArticleDetailNewActivity activity = Robolectric.buildActivity(ArticleDetailNewActivity.class, intent).setup().get();
        webLoaded(activity);
        TextView count = activity.findViewById(R.id.tv_collect_num);
        // the page shows its content 100 ms after both are in
        PracticeTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return count.getText().length() > 0 && UserTaps.shown(activity.findViewById(R.id.ll_collect));
        });
        return activity;
    }

    /**
     * Signs in the first stub user, collects a201, and checks the count and icon both before and
     * after the page is opened again.
     */
    @Test
    public void collectIsRememberedOnReopen() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000001", "secret123").toBlocking().single().getResult());
        ArticleDetailNewActivity activity = openArticle("a201");
        TextView count = activity.findViewById(R.id.tv_collect_num);
        assertEquals("收藏 0", count.getText().toString());
        UserTaps.tap(activity.findViewById(R.id.ll_collect));
        // The count is waited for rather than asserted at once after the tap.
        PracticeTestSupport.waitFor(() -> "收藏 1".contentEquals(count.getText()));
        assertTrue(activity.findViewById(R.id.iv_collect).isSelected());

        // A second, separate activity for the same mid must also open already collected.
        ArticleDetailNewActivity again = openArticle("a201");
        assertEquals("收藏 1", ((TextView) again.findViewById(R.id.tv_collect_num)).getText().toString());
        assertTrue(again.findViewById(R.id.iv_collect).isSelected());
    }

    /**
     * From a 发现 row: the article's header spans the screen and shows its whole title on one line; back
     * and share sit in one row at the top, 收藏, 去评论 and 写评论 side by side at the foot.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void headerSpansTheScreenWithItsWholeTitle() throws Exception {
        // Under the 360x640dp xhdpi qualifier, the decor view's size sets the bounds checked
        // below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserTaps.tap(main.findViewById(R.id.ll_menu_two));
        View tab = main.getWindow().getDecorView();
        // Each check draws 40 frames before it searches for the title row.
        PracticeTestSupport.waitFor(() -> {
            StartApp.drawFrames(main, 40);
            return UserTaps.showsText(tab, "敏感肌的护肤清单");
        });
        UserTaps.tapText(tab, "敏感肌的护肤清单");
        Intent intent = shadowOf(main).getNextStartedActivity();
        ArticleDetailNewActivity activity = Robolectric.buildActivity(ArticleDetailNewActivity.class, intent).setup().get();
        webLoaded(activity);
        View root = activity.getWindow().getDecorView();
        TextView[] title = new TextView[1];
        // The title is stored into the array inside the condition, so the first shown match is
        // kept for the layout checks.
        PracticeTestSupport.waitFor(() -> {
            StartApp.drawFrames(activity, 100);
            return (title[0] = UserTaps.shownText(root, "敏感肌的护肤清单")) != null;
        });
        // The title's parent matching the decor view's width is what makes the header span the
        // screen.
        assertEquals(root.getWidth(), ((View) title[0].getParent()).getWidth());
        assertEquals(1, title[0].getLineCount());
        assertTrue(UserTaps.showsText(root, "作者主页"));
        Rect back = place(activity.findViewById(R.id.iv_back));
        Rect share = place(activity.findViewById(R.id.iv_share));
        // Back and share share a top edge, back sits wholly left of share, and back ends in the
        // top quarter; with a 1280 px decor, back's bottom must be under 320.
        assertTrue(back.top == share.top && back.right <= share.left && back.bottom < root.getHeight() / 4);
        Rect collect = place(activity.findViewById(R.id.ll_collect));
        Rect comment = place(UserTaps.shownText(root, "去评论"));
        Rect write = place(UserTaps.shownText(root, "写评论"));
        // The three foot controls share a top edge and run left to right: 收藏, then 去评论, then 写评论.
        assertTrue(collect.top == comment.top && comment.top == write.top && collect.right <= comment.left && comment.right <= write.left);
        // With a 1280 px decor, the row's top must be below 960.
        assertTrue(collect.top > root.getHeight() * 3 / 4);
    }
}
