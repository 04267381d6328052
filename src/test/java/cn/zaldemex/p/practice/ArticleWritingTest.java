package cn.zaldemex.p.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zaldemex.app.utils.ArticleSender;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.editrich.AddArticleTagActivity;
import cn.zaldemex.p.activity.editrich.RichEditCreateHelpActivity;
import cn.zaldemex.p.bean.newbean.SendArticleBean;
import cn.zaldemex.p.http.api.ApiClient;
import stubserver.StubServer;

/**
 * Writing an article: the first time, the user notice comes before the editor and confirming it opens
 * the editor; the last step picks tags and publishes, and an article without a tag is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleWritingTest {

    @BeforeClass
    public static void server() {
        PracticeTestSupport.startServer();
    }

    @Test
    public void noticeComesFirstThenTheEditor() throws Exception {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ArticleSender.startPublish(host, null, null, "", null);
        Intent notice = shadowOf(host).getNextStartedActivity();
        assertEquals(RichEditCreateHelpActivity.class.getName(), notice.getComponent().getClassName());
        RichEditCreateHelpActivity activity = Robolectric.buildActivity(RichEditCreateHelpActivity.class, notice).setup().get();
        activity.findViewById(R.id.tv_confirm).performClick();
        assertEquals("cn.zaldemex.p.activity.skin.RichEditActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SpUtils.getBoolean(RichEditCreateHelpActivity.HELP_SHOWN_KEY, true));

        // the next article goes straight to the editor
        ArticleSender.startPublish(host, null, null, "", null);
        assertEquals("cn.zaldemex.p.activity.skin.RichEditActivity", shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void publishWithATag() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000001", "secret123").toBlocking().single().getResult());
        SendArticleBean article = new SendArticleBean();
        article.setType(1);
        article.setTitle("敏感肌的修护心得");
        article.setDetails("<p>先停用刺激的产品。</p>");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddArticleTagActivity.class).putExtra("SendArticleBean", article);
        AddArticleTagActivity activity = Robolectric.buildActivity(AddArticleTagActivity.class, intent).setup().get();
        ViewGroup hotTags = activity.findViewById(R.id.hot_tag_flow);
        PracticeTestSupport.waitFor(() -> hotTags.getChildCount() > 0);

        activity.findViewById(R.id.tv_add_tag_commit).performClick(); // no tag yet: nothing is sent
        Thread.sleep(600); // a second tap within 500 ms is dropped
        hotTags.getChildAt(0).performClick();
        activity.findViewById(R.id.tv_add_tag_commit).performClick();
        PracticeTestSupport.waitFor(() -> published("敏感肌的修护心得") == 1);
    }

    private static int published(String title) {
        int n = 0;
        for (JsonObject a : StubServer.table("articles")) {
            n += title.equals(a.has("title") ? a.get("title").getAsString() : "") ? 1 : 0;
        }
        return n;
    }
}
