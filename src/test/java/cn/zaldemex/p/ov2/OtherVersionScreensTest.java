/*
 * Robolectric tests for article, coupon, author-video and correction screens, each run against a
 * StubServer whose port the class-wide setup writes to api.base.url. Tests that need a user first
 * log in through a blocking API call and save the result. They then poll with waitFor on an
 * adapter or loaded field and assert row counts, titles or the next started intent. One test stops
 * and restarts the server to exercise the error page's reload. approved searches the fragment
 * manager for the correction page with status 1.
 */
package cn.zaldemex.p.ov2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zaldemex.p.activity.mine.CouponActivity;
import cn.zaldemex.p.activity.mine.CouponDetailActivity;
import cn.zaldemex.p.activity.mine.CorrectionActivity;
import cn.zaldemex.p.activity.mine.MyCorrectionActivity;
import cn.zaldemex.p.activity.mine.ProductCorrectionIndexActivity;
import cn.zaldemex.p.bean.newbean.ProductCorrectionBean;
import cn.zaldemex.p.fragment.mine.MyCorrectionProductFragment;
import cn.zaldemex.p.activity.practice.ArticleRecommendActivity;
import cn.zaldemex.p.activity.practice.KolDetailActivity;
import cn.zaldemex.p.fragment.practice.KolVideoFragment;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.app.utils.UserUtils;
import stubserver.StubServer;

/**
 * Screens of the other version that nothing here starts: each opens and loads from the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionScreensTest {

    /**
     * Runs once per class; the property names the port that startFresh returns.
     */
    @BeforeClass
    public static void server() {
        System.setProperty("api.base.url", "http://127.0.0.1:" + StubServer.startFresh() + "/");
    }

    /**
     * Drains queued main-looper work, checks the condition and sleeps 20 ms, for up to 250 rounds
     * (about five seconds of sleep) before failing.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void articleRecommendListsTheProductsArticles() throws Exception {
        // 第一次加载时服务器不在：出错页的“重新加载”再取一次
        int port = StubServer.startFresh();
        // Stopping right after starting leaves the first request with no server, so the screen
        // shows its error page.
        StubServer.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleRecommendActivity.class)
                .putExtra("goodsId", 101);
        ArticleRecommendActivity activity = Robolectric.buildActivity(ArticleRecommendActivity.class, intent).setup().get();
        waitFor(() -> UserTaps.shownText(activity.getWindow().getDecorView(), "重新加载") != null);
        // The server is brought back on the same port before the retry tap, so the reload can
        // reach it.
        StubServer.start(port);
        UserTaps.tapText(activity.getWindow().getDecorView(), "重新加载");
        waitFor(() -> activity.adapter.getItemCount() > 0);
        // 产品 101 关联两篇文章，不满一页，列表到此为止
        assertEquals(2, activity.adapter.getItemCount());
    }

    @Test
    public void couponDetailSwitchesBetweenGotAndUsedRecords() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000002", "pass456").toBlocking().single().getResult());
        CouponDetailActivity activity = Robolectric.buildActivity(CouponDetailActivity.class).setup().get();
        // couponList is set once the records load, and the first tab then holds both records.
        waitFor(() -> activity.couponList != null);
        assertEquals(2, activity.adapter.getItemCount());
        ((android.support.design.widget.TabLayout) activity.findViewById(cn.zaldemex.p.R.id.tab_layout)).getTabAt(1).select();
        // This check has no wait, so switching tabs must filter the records already loaded rather
        // than fetch them again.
        assertEquals(1, activity.adapter.getItemCount());
    }

    @Test
    public void kolVideosListTheAuthorsVideos() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KolDetailActivity.class).putExtra("authorId", 1);
        KolDetailActivity activity = Robolectric.buildActivity(KolDetailActivity.class, intent).setup().get();
        KolVideoFragment fragment = KolVideoFragment.newInstance(1, null);
        // The fragment is added by tag with no container view. setUserVisibleHint is then set by
        // hand, as a pager would do.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "videos").commitNow();
        fragment.setUserVisibleHint(true);
        waitFor(() -> fragment.adapter.getItemCount() > 0);
        // 作者 1 有两段视频，新的在前
        assertEquals(2, fragment.adapter.getItemCount());
        assertEquals("卸妆的正确顺序", fragment.adapter.getItem(0).getTitle());
    }

    @Test
    public void myCorrectionsShowsTheApprovedOnesFirst() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000002", "pass456").toBlocking().single().getResult());
        MyCorrectionActivity activity = Robolectric.buildActivity(MyCorrectionActivity.class).setup().get();
        // Every part of the condition is rechecked each round, because the approved page and its
        // adapter may appear at different times.
        waitFor(() -> approved(activity) != null && approved(activity).adapter != null && approved(activity).adapter.getItemCount() > 0);
        assertEquals(1, approved(activity).adapter.getItemCount());
        assertEquals("保湿精华液", approved(activity).adapter.getItem(0).getTitleCh());
    }

    /**
     * Finds the correction page whose checkStatus is 1, which holds the approved corrections, or
     * returns null if it has not been created yet.
     */
    private static MyCorrectionProductFragment approved(MyCorrectionActivity activity) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyCorrectionProductFragment && ((MyCorrectionProductFragment) f).checkStatus == 1) {
                return (MyCorrectionProductFragment) f;
            }
        }
        return null;
    }

    @Test
    public void correctionReasonOpensTheCorrectionFormWithItsType() {
        ProductCorrectionBean bean = new ProductCorrectionBean();
        bean.setEntityType(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductCorrectionIndexActivity.class)
                .putExtra("ProductCorrectionBean", bean);
        ProductCorrectionIndexActivity activity = Robolectric.buildActivity(ProductCorrectionIndexActivity.class, intent).setup().get();
        // Not polled: the reasons list is filled without a server call, so one layout pass is
        // enough to create its rows.
        me.jingbin.library.ByRecyclerView list = activity.findViewById(cn.zaldemex.p.R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // 第三个原因是“成分表不匹配”，纠错类型 4
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CorrectionActivity.class.getName(), next.getComponent().getClassName());
        // The bean forwarded to the form carries the chosen reason's type, which is 4 for the
        // third row.
        assertEquals(Integer.valueOf(4), ((ProductCorrectionBean) next.getSerializableExtra("ProductCorrectionBean")).getType());
    }

    @Test
    public void couponsShowTheUnusedOnesAndOpenTheDetail() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000002", "pass456").toBlocking().single().getResult());
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class).setup().get();
        waitFor(() -> activity.adapter.getItemCount() > 0);
        // 用户 2 有两张券，其中一张已用
        assertEquals(1, activity.adapter.getItemCount());
        assertEquals("1张", ((android.widget.TextView) activity.findViewById(cn.zaldemex.p.R.id.coupon_count_text)).getText().toString());
        activity.findViewById(cn.zaldemex.p.R.id.right_text_view).performClick();
        assertEquals(CouponDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
