package cn.zaldemex.p.practice;

import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.activity.practice.ArticleDetailNewActivity;
import cn.zaldemex.p.http.api.ApiClient;

/**
 * An article's detail page lists the comments the server holds for it, the one just posted included.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleCommentTest {

    @BeforeClass
    public static void server() {
        PracticeTestSupport.startServer();
    }

    @Test
    public void postedCommentShowsOnTheArticle() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getInstance().login("86", "qing@example.com", "pass456").toBlocking().single().getResult());
        ApiClient.getInstance().sendComment("article", "201", "三步都做到了，皮肤不干了", null, null, null, null, null)
                .toBlocking().single();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailNewActivity.class).putExtra("mid", "a201");
        ArticleDetailNewActivity activity = Robolectric.buildActivity(ArticleDetailNewActivity.class, intent).setup().get();
        PracticeTestSupport.waitFor(() -> PracticeTestSupport.showsText(PracticeTestSupport.layOut(activity), "秋冬保湿的三个要点"));
        PracticeTestSupport.waitFor(() -> PracticeTestSupport.showsText(PracticeTestSupport.layOut(activity), "三步都做到了，皮肤不干了"));
    }
}
