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

import cn.zaldemex.p.activity.mine.CouponDetailActivity;
import cn.zaldemex.p.activity.practice.ArticleRecommendActivity;
import cn.zaldemex.p.activity.practice.KolDetailActivity;
import cn.zaldemex.p.fragment.practice.KolVideoFragment;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.app.utils.UserUtils;
import stubserver.StubServer;

/**
 * Screens of the other version that nothing here starts: each opens and loads from the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionScreensTest {

    @BeforeClass
    public static void server() {
        System.setProperty("api.base.url", "http://127.0.0.1:" + StubServer.start(0) + "/");
    }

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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleRecommendActivity.class)
                .putExtra("goodsId", 101);
        ArticleRecommendActivity activity = Robolectric.buildActivity(ArticleRecommendActivity.class, intent).setup().get();
        waitFor(() -> activity.adapter.getItemCount() > 0);
        // 产品 101 关联两篇文章，不满一页，列表到此为止
        assertEquals(2, activity.adapter.getItemCount());
    }

    @Test
    public void couponDetailSwitchesBetweenGotAndUsedRecords() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getInstance().login("86", "13800000002", "pass456").toBlocking().single().getResult());
        CouponDetailActivity activity = Robolectric.buildActivity(CouponDetailActivity.class).setup().get();
        waitFor(() -> activity.couponList != null);
        assertEquals(2, activity.adapter.getItemCount());
        ((android.support.design.widget.TabLayout) activity.findViewById(cn.zaldemex.p.R.id.tab_layout)).getTabAt(1).select();
        assertEquals(1, activity.adapter.getItemCount());
    }

    @Test
    public void kolVideosListTheAuthorsVideos() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KolDetailActivity.class).putExtra("authorId", 1);
        KolDetailActivity activity = Robolectric.buildActivity(KolDetailActivity.class, intent).setup().get();
        KolVideoFragment fragment = KolVideoFragment.newInstance(1, null);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "videos").commitNow();
        fragment.setUserVisibleHint(true);
        waitFor(() -> fragment.adapter.getItemCount() > 0);
        // 作者 1 有两段视频，新的在前
        assertEquals(2, fragment.adapter.getItemCount());
        assertEquals("卸妆的正确顺序", fragment.adapter.getItem(0).getTitle());
    }
}
