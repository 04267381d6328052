package cn.zaldemex.p.practice;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.WelfareDetailNewActivity;
import cn.zaldemex.p.bean.newbean.MyApplyListBean;
import cn.zaldemex.p.http.api.ApiClient;

/**
 * A trial's detail page: a signed-in user with an address taps "立即申请"; the server stores the
 * application, the page counts it and the user's "my applications" list holds the trial.
 */
@RunWith(RobolectricTestRunner.class)
public class WelfareApplyTest {

    @BeforeClass
    public static void server() {
        PracticeTestSupport.startServer();
    }

    @Test
    public void applyForATrial() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getInstance().login("86", "13800000002", "pass456").toBlocking().single().getResult());
        ApiClient.getServer().saveUserAddress("浙江", "杭州", "西湖区", "文三路 1 号", "13800000002", "阿青")
                .toBlocking().single();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelfareDetailNewActivity.class).putExtra("id", 206);
        WelfareDetailNewActivity activity = Robolectric.buildActivity(WelfareDetailNewActivity.class, intent).setup().get();
        TextView applyText = activity.findViewById(R.id.tv_apply);
        PracticeTestSupport.waitFor(() -> "立即申请".contentEquals(applyText.getText()));

        activity.findViewById(R.id.ll_goods_list_buttom_apply).performClick();
        PracticeTestSupport.waitFor(() -> ApiClient.getServer().getMyApplyList(0, 10).toBlocking().single().getResult().size() == 1);

        MyApplyListBean mine = ApiClient.getServer().getMyApplyList(0, 10).toBlocking().single();
        assertEquals(206, mine.getResult().get(0).getEntity().getId());
        assertEquals(1, mine.getTotal());
    }
}
