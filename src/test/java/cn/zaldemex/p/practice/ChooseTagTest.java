/*
 * Seeds the draft the tag page reads from SpUtils, opens that page for topic 205, and checks the
 * commit button has no listener until a tag is tapped. Once a tag is tapped, the stored article
 * must carry the topic's id in listsId; stored finds it by title in the stub server's articles
 * table.
 */
package cn.zaldemex.p.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.ChooseTagActivity;
import cn.zaldemex.p.http.api.ApiClient;
import stubserver.StubServer;

/**
 * The last step of a post on a topic: with no tag chosen it can't be sent; with one, the post written
 * on the previous page is stored by the server under the topic.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseTagTest {

    /**
     * Starts the shared stub server once for the class.
     */
    @BeforeClass
    public static void server() {
        PracticeTestSupport.startServer();
    }

    @Test
    public void postOnATopicWithATag() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000001", "secret123").toBlocking().single().getResult());
        // the draft that CreateUserpartActivity saves before it opens this page
        SpUtils.putString("create_title", "补水精华轮流用");
        // The details are a JSON array of content blocks; here one block of type "2" carries plain
        // text.
        SpUtils.putString("create_details", "[{\"type\":\"2\",\"content\":\"早晚各一次\"}]");
        SpUtils.putString("create_imageUpUrl", "");
        // Integer.valueOf makes overload resolution choose putExtra(String, Serializable), since
        // it matches without unboxing, so the id travels as a Serializable extra and not as an
        // int.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseTagActivity.class)
                .putExtra("type", 1).putExtra("p_entity_id", Integer.valueOf(205));
        ChooseTagActivity activity = Robolectric.buildActivity(ChooseTagActivity.class, intent).setup().get();
        ViewGroup tags = activity.findViewById(R.id.tag_layout);
        PracticeTestSupport.waitFor(() -> tags.getChildCount() > 0);
        // No listener means a tap on commit before any tag is chosen does nothing.
        assertFalse(activity.findViewById(R.id.commit_button).hasOnClickListeners());

        tags.getChildAt(0).performClick();
        activity.findViewById(R.id.commit_button).performClick();
        PracticeTestSupport.waitFor(() -> stored("补水精华轮流用") != null);
        // listsId 205 ties the stored post to the topic passed in p_entity_id.
        assertEquals(205, stored("补水精华轮流用").get("listsId").getAsInt());
    }

    private static JsonObject stored(String title) {
        for (JsonObject a : StubServer.table("articles")) {
            if (a.has("title") && title.equals(a.get("title").getAsString())) {
                return a;
            }
        }
        return null;
    }
}
