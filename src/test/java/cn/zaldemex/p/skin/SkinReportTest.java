package cn.zaldemex.p.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.zaldemex.app.utils.SkinCacheUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.skin.MySkinReportActivity;
import cn.zaldemex.p.activity.skin.MySkinReportNewActivity;
import cn.zaldemex.p.activity.skin.ScroeDetailActivity;
import cn.zaldemex.p.activity.skin.SelectSkinActivity;
import cn.zaldemex.p.activity.skin.SkinDirectChoiceActivity;
import cn.zaldemex.p.activity.skin.SkinGuideActivity;
import cn.zaldemex.p.activity.skin.SkinIndexActivity;
import cn.zaldemex.p.activity.skin.SkinLoveProjectActivity;
import cn.zaldemex.p.activity.skin.SkinManagerTestActivity;
import cn.zaldemex.p.http.api.ApiClient;

/**
 * The skin result screens: choosing the skin directly (offered by the skin tab while the test is partly
 * done), the report and its guide opened from the skin tab, the score rules, the first report's "same
 * skin favourites", and the older report, guide and index screens, all read from what the server
 * answered for the chosen skin.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinReportTest {

    @BeforeClass
    public static void server() {
        SkinTestSupport.startServer();
    }

    @Test
    public void directChoiceStoresTheSkin() throws Exception {
        SkinTestSupport.chooseSkin(0, 1, 1, 0);
        assertEquals("DSPT", SkinTestSupport.serverUser().get("result").getAsString());
        assertEquals("DSPT", SkinCacheUtils.getSkinManagerInterResult().getSkin());
    }

    @Test
    public void reportOpensFromTheSkinTab() throws Exception {
        SkinTestSupport.chooseSkin(0, 1, 1, 0);
        MainActivity main = SkinTestSupport.skinTab();
        main.findViewById(R.id.skin_report_entry).performClick();
        Intent next = SkinTestSupport.started(main, MySkinReportNewActivity.class);

        MySkinReportNewActivity report = Robolectric.buildActivity(MySkinReportNewActivity.class, next).setup().get();
        SkinTestSupport.waitFor(() -> SkinTestSupport.showsText(report, "你的肤质：DSPT"));
        RecyclerView blocks = report.findViewById(R.id.rv_skin_block);
        assertEquals(4, blocks.getAdapter().getItemCount());
        assertTrue(SkinTestSupport.showsText(report, "选用成分简单、温和无香精的产品。"));
    }

    @Test
    public void scoreRulesOpenFromTheSkinTab() throws Exception {
        SkinTestSupport.chooseSkin(0, 1, 1, 0);
        MainActivity main = SkinTestSupport.skinTab();
        main.findViewById(R.id.iv_skin_help).performClick();
        Intent next = SkinTestSupport.started(main, ScroeDetailActivity.class);

        ScroeDetailActivity rules = Robolectric.buildActivity(ScroeDetailActivity.class, next).setup().get();
        String first = ((TextView) rules.findViewById(R.id.tv_rule_first)).getText().toString();
        assertTrue(first, first.length() > 0 && !first.equals(((TextView) rules.findViewById(R.id.tv_rule_second)).getText().toString()));
    }

    @Test
    public void firstReportOpensSameSkinFavourites() throws Exception {
        SkinTestSupport.chooseSkin(0, 1, 1, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MySkinReportNewActivity.class).putExtra("isFirst", true);
        MySkinReportNewActivity report = Robolectric.buildActivity(MySkinReportNewActivity.class, intent).setup().get();
        SkinTestSupport.waitFor(() -> SkinTestSupport.showsText(report, "获取专属护肤方案"));

        report.findViewById(R.id.ll_skin_love_project).performClick();
        Intent next = shadowOf(report).getNextStartedActivity();
        assertEquals(SkinLoveProjectActivity.class.getName(), next.getComponent().getClassName());
        SkinLoveProjectActivity love = Robolectric.buildActivity(SkinLoveProjectActivity.class, next).setup().get();
        ViewPager pager = love.findViewById(R.id.view_pager);
        SkinTestSupport.waitFor(() -> pager.getAdapter() != null);
        // the box of the skin first, then one tab a goods category
        assertEquals("专属盒子", pager.getAdapter().getPageTitle(0).toString());
        assertEquals(5, pager.getAdapter().getCount());
        // "done" closes the plan and the report under it
        love.findViewById(R.id.done_button).performClick();
        assertTrue(love.isFinishing() && report.isFinishing());
    }

    @Test
    public void olderReportGuideAndIndexShowTheCachedResult() throws Exception {
        SkinTestSupport.chooseSkin(1, 0, 0, 1);
        MySkinReportActivity report = Robolectric.buildActivity(MySkinReportActivity.class).setup().get();
        assertEquals(4, ((RecyclerView) report.findViewById(R.id.rv_blocks)).getAdapter().getItemCount());
        assertTrue(SkinTestSupport.showsText(report, "注意控油清洁"));

        SkinIndexActivity index = Robolectric.buildActivity(SkinIndexActivity.class).setup().get();
        assertTrue(SkinTestSupport.showsText(index, "你的肤质：ORNW"));
    }

    @Test
    public void partlyTestedSkinTabOffersDirectChoiceAndTheNextTest() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000002", "pass456").toBlocking().first().getResult());
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), SelectSkinActivity.class).putExtra("blockId", 3);
        SelectSkinActivity select = Robolectric.buildActivity(SelectSkinActivity.class, pick).setup().get();
        RecyclerView types = select.findViewById(R.id.skin_recycler);
        SkinTestSupport.waitFor(() -> types.getAdapter().getItemCount() == 2);
        SkinTestSupport.clickRow(types, 0);
        SkinTestSupport.waitFor(select::isFinishing);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_menu_three).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        SkinTestSupport.waitFor(() -> main.findViewById(R.id.test_block_list_layout).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.direct_choice_entry).performClick();
        SkinTestSupport.started(main, SkinDirectChoiceActivity.class);
        main.findViewById(R.id.continue_test_entry).performClick();
        assertEquals(1, SkinTestSupport.started(main, SkinManagerTestActivity.class).getIntExtra("blockId", 0));
    }

    @Test
    public void guideListsTheSkinGoods() throws Exception {
        SkinTestSupport.chooseSkin(0, 1, 1, 0);
        SkinTestSupport.skinTab();
        SkinGuideActivity guide = Robolectric.buildActivity(SkinGuideActivity.class).setup().get();
        ListView list = guide.findViewById(R.id.list_view);
        // header + the four goods categories + footer
        assertEquals(6, list.getAdapter().getCount());
    }
}
