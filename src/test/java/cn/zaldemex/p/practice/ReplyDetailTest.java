package cn.zaldemex.p.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.ReplyDetailActivity;
import cn.zaldemex.p.http.api.ApiClient;

/**
 * A comment's replies (小花's comment 301 on product 101): an empty reply is refused; a signed-in user's
 * reply is stored by the server and listed under the comment.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplyDetailTest {

    @BeforeClass
    public static void server() {
        PracticeTestSupport.startServer();
    }

    @Test
    public void replyToAComment() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000002", "pass456").toBlocking().single().getResult());
        // as ReplyDetailActivity.start (a comment row's reply count) builds it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplyDetailActivity.class)
                .putExtra("isLoadHeader", true).putExtra("title", "玻尿酸保湿精华").putExtra("detailMid", "g101")
                .putExtra("id", 101).putExtra("comment_main_id", 301).putExtra("type", "goods");
        ReplyDetailActivity activity = Robolectric.buildActivity(ReplyDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        PracticeTestSupport.waitFor(() -> activity.findViewById(R.id.tv_send).hasOnClickListeners());

        activity.findViewById(R.id.tv_send).performClick();
        assertEquals("您的评论不能为空~", ShadowToast.getTextOfLatestToast());

        Thread.sleep(600); // a second tap within 500 ms is dropped
        ((EditText) activity.findViewById(R.id.et_comment)).setText("我也觉得很保湿");
        activity.findViewById(R.id.tv_send).performClick();
        PracticeTestSupport.waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 100000);
            return PracticeTestSupport.showsText(list, "我也觉得很保湿");
        });
        assertTrue(((EditText) activity.findViewById(R.id.et_comment)).getText().length() == 0);
    }
}
