package cn.zaldemex.p.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.practice.WelfareDetailNewActivity;
import cn.zaldemex.p.activity.practice.WelfareDetailWebActivity;
import cn.zaldemex.p.bean.newbean.MyApplyListBean;
import cn.zaldemex.p.http.api.ApiClient;
import stubserver.StubServer;

/**
 * A trial's detail page: a signed-in user with an address taps "立即申请"; the server stores the
 * application, the page counts it, its button reads "已申请" and the user's "my applications" list
 * holds the trial. The web version of the page, opened by the trial's mid, shows the trial and takes
 * the application too. A trial whose places are all taken, or whose applying has ended, refuses the
 * application.
 */
@RunWith(RobolectricTestRunner.class)
public class WelfareApplyTest {

    @BeforeClass
    public static void server() {
        PracticeTestSupport.startServer();
    }

    @Test
    public void applyForATrial() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000002", "pass456").toBlocking().single().getResult());
        ApiClient.getApiService().saveUserAddress("浙江", "杭州", "西湖区", "文三路 1 号", "13800000002", "阿青")
                .toBlocking().single();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelfareDetailNewActivity.class).putExtra("id", 206);
        WelfareDetailNewActivity activity = Robolectric.buildActivity(WelfareDetailNewActivity.class, intent).setup().get();
        TextView applyText = activity.findViewById(R.id.tv_apply);
        PracticeTestSupport.waitFor(() -> "立即申请".contentEquals(applyText.getText()) && UserTaps.shown(applyText));

        UserTaps.tap(activity.findViewById(R.id.ll_goods_list_buttom_apply));
        PracticeTestSupport.waitFor(() -> ApiClient.getApiService().getMyApplyList(0, 10).toBlocking().single().getResult().size() == 1);
        // the button now reads 已申请
        PracticeTestSupport.waitFor(() -> "已申请".contentEquals(applyText.getText()) && UserTaps.shown(applyText));

        MyApplyListBean mine = ApiClient.getApiService().getMyApplyList(0, 10).toBlocking().single();
        assertEquals(206, mine.getResult().get(0).getEntity().getId());
        assertEquals(1, mine.getTotal());
    }

    @Test
    public void applyFromTheTrialsWebPage() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000001", "secret123").toBlocking().single().getResult());
        ApiClient.getApiService().saveUserAddress("浙江", "杭州", "西湖区", "文三路 1 号", "13800000001", "小花").toBlocking().single();
        // as the trials page's banner (ApplyGoodsActivity) opens it: by the trial's mid
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelfareDetailWebActivity.class).putExtra("mid", "a206");
        WelfareDetailWebActivity activity = Robolectric.buildActivity(WelfareDetailWebActivity.class, intent).setup().get();
        PracticeTestSupport.waitFor(() -> PracticeTestSupport.showsText(PracticeTestSupport.layOut(activity), "保湿精华免费试用"));

        activity.findViewById(R.id.bottom_bar).findViewById(R.id.apply_button).performClick();
        PracticeTestSupport.waitFor(() -> ApiClient.getApiService().getApplyGoods("206").toBlocking().single().getResult().getAction().getApply() == 1);
    }

    /** Taps 立即申请 on the trial's page; the server refuses with the message the page shows, and stores nothing. */
    private static void applicationRefused(int trial, long waitMillis, String message) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelfareDetailNewActivity.class).putExtra("id", trial);
        WelfareDetailNewActivity activity = Robolectric.buildActivity(WelfareDetailNewActivity.class, intent).setup().get();
        TextView applyText = activity.findViewById(R.id.tv_apply);
        PracticeTestSupport.waitFor(() -> "立即申请".contentEquals(applyText.getText()) && UserTaps.shown(applyText));
        Thread.sleep(waitMillis);
        UserTaps.tap(activity.findViewById(R.id.ll_goods_list_buttom_apply));
        PracticeTestSupport.waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        for (JsonObject ap : StubServer.table("applications")) {
            assertTrue(ap.get("applyId").getAsInt() != trial || ap.get("userId").getAsInt() != 2);
        }
    }

    @Test
    public void applyingToAFullOrEndedTrialIsRefused() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000002", "pass456").toBlocking().single().getResult());
        ApiClient.getApiService().saveUserAddress("浙江", "杭州", "西湖区", "文三路 1 号", "13800000002", "阿青").toBlocking().single();
        // trial 252: its one place taken by user 1
        applicationRefused(252, 0, "名额已满");
        // a trial whose applying ends while its page is open
        JsonObject ending = PracticeTestSupport.article(9701, "apply_goods", "眼霜限时试用", 0, 1700800000L);
        ending.addProperty("goodsId", 103);
        ending.addProperty("num", 3);
        ending.addProperty("activeState", 1);
        ending.addProperty("applyEndTime", System.currentTimeMillis() / 1000 + 3);
        StubServer.table("articles").add(ending);
        applicationRefused(9701, 4000, "申请已结束");
    }
}
