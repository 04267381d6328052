/*
 * Signs a user in through the API, opens the detail page of a seeded cps_find article, and taps
 * its like button. It waits until the server answers the detail request and the button has text
 * and a click listener, then checks that the label reads 点赞 1 and that a fresh detail request
 * reports the like as stored.
 */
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
import cn.zaldemex.p.activity.practice.CpsDetailActivity;
import cn.zaldemex.p.http.api.ApiClient;
import stubserver.StubServer;

/**
 * A shopping article (cps_find): a signed-in user likes it, the server stores the like and the button
 * counts it.
 */
@RunWith(RobolectricTestRunner.class)
public class CpsDetailTest {

    @BeforeClass
    public static void server() {
        PracticeTestSupport.startServer();
        // article() gives this row the mid a9501 and likeNum 0, so a single like should bring the
        // count to 1.
        StubServer.table("articles").add(PracticeTestSupport.article(9501, "cps_find", "好价精华合集", 1, 1700800000L));
    }

    @Test
    public void likeAShoppingArticle() throws Exception {
        // The blocking login returns the user record; saving it makes the page's later like
        // request come from a signed-in user.
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000001", "secret123").toBlocking().single().getResult());
        // as CpsDetailActivity.start (a cps_find reply page) builds it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CpsDetailActivity.class).putExtra("mid", "a9501");
        CpsDetailActivity activity = Robolectric.buildActivity(CpsDetailActivity.class, intent).setup().get();
        TextView like = activity.findViewById(R.id.tv_cps_detail_zan);
        // A click performed before the page attaches its listener would do nothing, so the test
        // waits for the listener as well as for the text.
        PracticeTestSupport.waitFor(() -> ApiClient.getApiService().getArticleDetail("a9501", null).toBlocking().single() != null
                && like.getText().length() > 0 && activity.findViewById(R.id.tv_cps_detail_zan).hasOnClickListeners());

        like.performClick();
        // With likeNum starting at 0, one tap should turn the label into 点赞 1.
        PracticeTestSupport.waitFor(() -> "点赞 1".contentEquals(like.getText()));
        // Reading the article back from the server shows that the like was stored, not only
        // displayed.
        assertEquals(Integer.valueOf(1), ApiClient.getApiService().getArticleDetail("a9501", null).toBlocking().single().getResult().getAction().getLike());
    }
}
