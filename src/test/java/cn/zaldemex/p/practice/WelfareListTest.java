package cn.zaldemex.p.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

    @BeforeClass
    public static void server() {
        PracticeTestSupport.startServer();
        JsonObject trial = PracticeTestSupport.article(9401, "apply_goods", "面霜免费试用", 0, 1700600000L);
        trial.addProperty("goodsId", 101);
        trial.addProperty("num", 3);
        trial.addProperty("activeState", 1);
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
        RecyclerView list = PracticeTestSupport.tabList(activity, 0, R.id.recycler_view);
        assertTrue(PracticeTestSupport.showsText(list, "面霜免费试用"));
        assertTrue(PracticeTestSupport.showsText(list, "保湿精华免费试用"));

        for (int i = 0; i < PracticeTestSupport.rows(list, 0); i++) {
            if (PracticeTestSupport.showsText(list.findViewHolderForAdapterPosition(i).itemView, "保湿精华免费试用")) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WelfareDetailNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(206, next.getIntExtra("id", 0));
    }

    @Test
    public void myApplicationsTabListsWhatIAppliedFor() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000001", "secret123").toBlocking().single().getResult());
        ApiClient.getApiService().saveUserAddress("浙江", "杭州", "西湖区", "文三路 1 号", "13800000001", "小花").toBlocking().single();
        assertEquals(0, ApiClient.getApiService().applyGoods(9401).toBlocking().single().getRet());

        WelfareActivity activity = Robolectric.buildActivity(WelfareActivity.class).setup().get();
        RecyclerView mine = PracticeTestSupport.tabList(activity, 1, R.id.recycler_view);
        assertTrue(PracticeTestSupport.showsText(mine, "面霜免费试用"));
    }

    /** Trial 251 has ended and its winners are out: user 1 (小花) was chosen. */
    @Test
    @Config(qualifiers = "h2000dp") // the trials list down to the ended one
    public void winnersListed() throws Exception {
        WelfareActivity trials = Robolectric.buildActivity(WelfareActivity.class).setup().get();
        RecyclerView rows = PracticeTestSupport.tabList(trials, 0, R.id.recycler_view);
        UserTaps.tap(rows.findContainingItemView(UserTaps.shownText(rows, "洁面乳试用（已结束）")));
        Intent next = shadowOf(trials).getNextStartedActivity();
        WelfareDetailNewActivity trial = Robolectric.buildActivity(WelfareDetailNewActivity.class, next).setup().get();
        PracticeTestSupport.waitFor(() -> trial.findViewById(R.id.tv_prize_num) != null && UserTaps.shown(trial.findViewById(R.id.tv_prize_num))
                && "3".contentEquals(((TextView) trial.findViewById(R.id.tv_prize_num)).getText()));
        UserTaps.tap(trial.findViewById(R.id.ll_prize_user));
        Intent winners = shadowOf(trial).getNextStartedActivity();
        assertEquals(WelfareApplyUserActivity.class.getName(), winners.getComponent().getClassName());

        WelfareApplyUserActivity activity = Robolectric.buildActivity(WelfareApplyUserActivity.class, winners).setup().get();
        RecyclerView list = activity.findViewById(R.id.xrv_user);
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
        assertEquals("免费申请", ((TextView) open.findViewById(R.id.tv_state)).getText().toString());
        // swipes up to the ended trial
        PracticeTestSupport.waitFor(() -> {
            list.scrollBy(0, 100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return UserTaps.showsText(root, "洁面乳试用（已结束）");
        });
        View ended = list.findContainingItemView(UserTaps.shownText(root, "洁面乳试用（已结束）"));
        TextView state = ended.findViewById(R.id.tv_state);
        assertEquals("申请结束", state.getText().toString());
        assertTrue(UserTaps.shown(state));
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
        PracticeTestSupport.waitFor(() -> ApiClient.getApiService().getApplyGoods("9403").toBlocking().single().getResult().getAction().getLike() == 1);
    }

    @Test
    public void trialReportsListed() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000001", "secret123").toBlocking().single().getResult());
        // a trial report on trial 9401, as the report pages publish it
        ApiClient.getApiService().publishArticle(9401, "设计师", "两颊干", "水润坊", "[]", "<p>用了两周</p>", "面霜试用报告", "", "1", 3)
                .toBlocking().single();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelfarePartListActivity.class).putExtra("id", 9401);
        WelfarePartListActivity activity = Robolectric.buildActivity(WelfarePartListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        PracticeTestSupport.waitFor(() -> PracticeTestSupport.rows(list, 0) == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        assertTrue(PracticeTestSupport.showsText(list, "面霜试用报告"));
        assertTrue(PracticeTestSupport.showsText(list, "小花"));
    }
}
