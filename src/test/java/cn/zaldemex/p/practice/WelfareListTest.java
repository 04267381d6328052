/*
 * Seeds two open trials, 9401 and 9403, beside the stub server's own data. The tests then drive
 * the trials list, its tabs, an ended trial's page and winners list, the apply page and the
 * reports list. Screens are chained by reading the intent that one activity started and building
 * the next activity from it, so each test follows the path a user's taps take. Server state such
 * as applications, likes and reports is written through the app's API service and checked through
 * it as well.
 */
package cn.zaldemex.p.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static cn.zaldemex.p.UserTaps.place;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;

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
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.practice.ApplyDetailActivity;
import cn.zaldemex.p.activity.practice.WelfareActivity;
import cn.zaldemex.p.activity.practice.WelfareApplyUserActivity;
import cn.zaldemex.p.activity.practice.WelfareDetailNewActivity;
import cn.zaldemex.p.activity.practice.WelfarePartListActivity;
import cn.zaldemex.p.http.api.ApiClient;
import stubserver.StubServer;

/**
 * The trials page: "全部" lists every trial and a row opens it; "我的申请" lists the trials the user
 * applied for; an ended trial's row says so, and its page opens its winners page, which lists the users drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class WelfareListTest {

    /**
     * Both trials are appended once per class. myApplicationsTabListsWhatIAppliedFor applies to
     * 9401, and applyAndLikeOnTheApplyPage uses 9403.
     */
    @BeforeClass
    public static void server() {
        PracticeTestSupport.startServer();
        JsonObject trial = PracticeTestSupport.article(9401, "apply_goods", "面霜免费试用", 0, 1700600000L);
        trial.addProperty("goodsId", 101);
        trial.addProperty("num", 3);
        trial.addProperty("activeState", 1);
        // A seconds timestamp past the current clock, so both seeded trials still accept
        // applications.
        trial.addProperty("applyEndTime", 1893456000);
        StubServer.table("articles").add(trial);
        JsonObject other = PracticeTestSupport.article(9403, "apply_goods", "眼霜免费试用", 0, 1700700000L);
        other.addProperty("goodsId", 103);
        other.addProperty("num", 2);
        other.addProperty("activeState", 1);
        other.addProperty("applyEndTime", 1893456000);
        StubServer.table("articles").add(other);
    }

    @Test
    public void allTrialsListedAndOpened() throws Exception {
        WelfareActivity activity = Robolectric.buildActivity(WelfareActivity.class).setup().get();
        // Tab index 0 is the 全部 list.
        RecyclerView list = PracticeTestSupport.tabList(activity, 0, R.id.recycler_view);
        assertTrue(PracticeTestSupport.showsText(list, "面霜免费试用"));
        assertTrue(PracticeTestSupport.showsText(list, "保湿精华免费试用"));

        // Each bound row is checked, and any row showing the title is clicked. If several rows
        // matched, several intents would be queued, and only the first would be read at 246.
        for (int i = 0; i < PracticeTestSupport.rows(list, 0); i++) {
            if (PracticeTestSupport.showsText(list.findViewHolderForAdapterPosition(i).itemView, "保湿精华免费试用")) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        // getNextStartedActivity takes the oldest unread started intent off the queue.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WelfareDetailNewActivity.class.getName(), next.getComponent().getClassName());
        // 206 is the stub server's id for the trial with that title; WelfareApplyTest opens the
        // same trial by this id.
        assertEquals(206, next.getIntExtra("id", 0));
    }

    @Test
    public void myApplicationsTabListsWhatIAppliedFor() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000001", "secret123").toBlocking().single().getResult());
        ApiClient.getApiService().saveUserAddress("浙江", "杭州", "西湖区", "文三路 1 号", "13800000001", "小花").toBlocking().single();
        // The application goes straight through the API. The tab only has to show what the server
        // already holds, and a ret of 0 marks success.
        assertEquals(0, ApiClient.getApiService().applyGoods(9401).toBlocking().single().getRet());

        WelfareActivity activity = Robolectric.buildActivity(WelfareActivity.class).setup().get();
        // Tab index 1 is 我的申请. Opening the tab makes it load after the application was stored.
        RecyclerView mine = PracticeTestSupport.tabList(activity, 1, R.id.recycler_view);
        assertTrue(PracticeTestSupport.showsText(mine, "面霜免费试用"));
    }

    /**
     * Trial 251 has ended and its winners are out: user 1 (小花) was chosen. Its page has its bar (提交试用报告,
     * 分享, 评论) side by side at the foot, each header value with its word beside, and its 已中奖名单 row opens the winners.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void winnersListed() throws Exception {
        WelfareActivity trials = Robolectric.buildActivity(WelfareActivity.class).setup().get();
        RecyclerView rows = trials.findViewById(R.id.recycler_view);
        // Each poll scrolls 100 px and advances the main looper 100 ms, so rows further down get
        // bound. The loop stops once the ended trial's row is shown.
        PracticeTestSupport.waitFor(() -> {
            rows.scrollBy(0, 100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return UserTaps.showsText(rows, "洁面乳试用（已结束）");
        });
        // The tap goes to the whole row that contains the title text, since the row itself starts
        // the detail page.
        UserTaps.tap(rows.findContainingItemView(UserTaps.shownText(rows, "洁面乳试用（已结束）")));
        Intent next = shadowOf(trials).getNextStartedActivity();
        // The detail page is built from the started intent, so it receives whatever extras the row
        // put in.
        WelfareDetailNewActivity trial = Robolectric.buildActivity(WelfareDetailNewActivity.class, next).setup().get();
        View root = trial.getWindow().getDecorView();
        PracticeTestSupport.waitFor(() -> UserTaps.showsText(root, "提交试用报告") && UserTaps.showsText(root, "已中奖名单"));
        Rect report = place(UserTaps.shownText(root, "提交试用报告"));
        Rect share = place(UserTaps.shownText(root, "分享"));
        Rect comment = place(UserTaps.shownText(root, "评论"));
        // The three labels must share one top edge and run left to right without overlapping, for
        // example report 0–200, share 200–400 and comment 400–600.
        assertTrue(report.top == share.top && share.top == comment.top && report.right <= share.left && share.right <= comment.left);
        assertTrue(report.top > root.getHeight() * 3 / 4);
        // The expected values are the stub server's data for trial 251.
        besideItsWord(trial, R.id.tv_prize_num, "3", "中奖名额");
        besideItsWord(trial, R.id.tv_apply_num, "1", "人已申请");
        besideItsWord(trial, R.id.tv_goods_num, "3", "限量");
        besideItsWord(trial, R.id.tv_price, "¥59", "价值");
        besideItsWord(trial, R.id.tv_score, "0", "所需修行值");
        UserTaps.tapText(root, "已中奖名单");
        // Tapping 已中奖名单 queues the winners screen's intent; it is read here and then built at 295.
        Intent winners = shadowOf(trial).getNextStartedActivity();
        assertEquals(WelfareApplyUserActivity.class.getName(), winners.getComponent().getClassName());

        WelfareApplyUserActivity activity = Robolectric.buildActivity(WelfareApplyUserActivity.class, winners).setup().get();
        RecyclerView list = activity.findViewById(R.id.xrv_user);
        // Exactly one row, because one user was drawn.
        PracticeTestSupport.waitFor(() -> PracticeTestSupport.rows(list, 0) == 1);
        // the winner's name is shown in its cell (a third of the width), over the skin types
        PracticeTestSupport.waitFor(() -> UserTaps.showsText(list, "小花"));
    }

    /** Trial 251 has ended (its winners are out): its row says applying has ended, as its page does; an open one's offers it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void endedTrialRowSaysSo() throws Exception {
        WelfareActivity trials = Robolectric.buildActivity(WelfareActivity.class).setup().get();
        View root = trials.getWindow().getDecorView();
        RecyclerView list = trials.findViewById(R.id.recycler_view);
        PracticeTestSupport.waitFor(() -> UserTaps.showsText(root, "保湿精华免费试用"));
        View open = list.findContainingItemView(UserTaps.shownText(root, "保湿精华免费试用"));
        // The open trial's row is checked before scrolling, while it is still on screen.
        assertEquals("免费申请", ((TextView) open.findViewById(R.id.tv_state)).getText().toString());
        // swipes up to the ended trial
        PracticeTestSupport.waitFor(() -> {
            list.scrollBy(0, 100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return UserTaps.showsText(root, "洁面乳试用（已结束）");
        });
        View ended = list.findContainingItemView(UserTaps.shownText(root, "洁面乳试用（已结束）"));
        TextView state = ended.findViewById(R.id.tv_state);
        // The text check alone would pass for a hidden view, so 321 also checks that the state
        // label is shown.
        assertEquals("申请结束", state.getText().toString());
        assertTrue(UserTaps.shown(state));
    }

    /** The header value shows with its word in the same row. */
    private static void besideItsWord(Activity page, int id, String value, String word) {
        // The value is looked up by id, but the word is searched only inside the value's parent,
        // so a matching word elsewhere on the page does not count.
        TextView shown = page.findViewById(id);
        assertEquals(value, shown.getText().toString());
        Rect at = place(shown);
        Rect label = place(UserTaps.shownText((View) shown.getParent(), word));
        // The two rectangles overlap vertically. A value at 100–140 with a word at 110–150 passes;
        // a word at 140–180 fails, because 140 < 140 is false.
        assertTrue(label.top < at.bottom && at.top < label.bottom);
    }

    @Test
    public void applyAndLikeOnTheApplyPage() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000001", "secret123").toBlocking().single().getResult());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyDetailActivity.class)
                .putExtra("title", "试用").putExtra("id", "9403");
        ApplyDetailActivity activity = Robolectric.buildActivity(ApplyDetailActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.tv_base_title);
        PracticeTestSupport.waitFor(() -> "眼霜免费试用".contentEquals(title.getText()));

        activity.findViewById(R.id.tv_apply).performClick();
        PracticeTestSupport.waitFor(() -> !activity.findViewById(R.id.tv_apply).hasOnClickListeners()
                || ApiClient.getApiService().getApplyGoods("9403").toBlocking().single().getResult().getAction().getApply() == 1);
        assertEquals(1, ApiClient.getApiService().getApplyGoods("9403").toBlocking().single().getResult().getAction().getApply());

        Thread.sleep(600); // a second tap within 500 ms is dropped
        activity.findViewById(R.id.ll_apply_zan).performClick();
        // The like is polled on the server, like the apply above.
        PracticeTestSupport.waitFor(() -> ApiClient.getApiService().getApplyGoods("9403").toBlocking().single().getResult().getAction().getLike() == 1);
    }

    @Test
    public void trialReportsListed() throws Exception {
        // User 13800000001 signs in, so the published report carries that user's name, checked at
        // 366.
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000001", "secret123").toBlocking().single().getResult());
        // a trial report on trial 9401, as the report pages publish it
        ApiClient.getApiService().publishArticle(9401, "设计师", "两颊干", "水润坊", "[]", "<p>用了两周</p>", "面霜试用报告", "", "1", 3)
                .toBlocking().single();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelfarePartListActivity.class).putExtra("id", 9401);
        WelfarePartListActivity activity = Robolectric.buildActivity(WelfarePartListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Exactly one report row, the one published above.
        PracticeTestSupport.waitFor(() -> PracticeTestSupport.rows(list, 0) == 1);
        list.measure(0, 0);
        // After the rows are bound, the list is laid out 1080 px wide and very tall, so the text
        // checks that follow are not cut short by the list's default height.
        list.layout(0, 0, 1080, 100000);
        assertTrue(PracticeTestSupport.showsText(list, "面霜试用报告"));
        assertTrue(PracticeTestSupport.showsText(list, "小花"));
    }
}
