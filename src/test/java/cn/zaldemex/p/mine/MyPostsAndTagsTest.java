package cn.zaldemex.p.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.mine.MyUserPartActivity;
import cn.zaldemex.p.activity.mine.PracticeTagEditActivity;
import cn.zaldemex.p.http.api.ApiClient;

/**
 * The user's own posts are listed, and a discovery tag tapped among the candidates is added to the
 * user's tags on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPostsAndTagsTest {

    @BeforeClass
    public static void server() {
        MineTestSupport.startServer();
    }

    @Before
    public void signIn() {
        UserUtils.saveUserInfo(ApiClient.getInstance().login("86", "13800000002", "pass456").toBlocking().single().getResult());
    }

    @Test
    public void listsOwnPosts() throws Exception {
        MyUserPartActivity activity = Robolectric.buildActivity(MyUserPartActivity.class).setup().get();
        View list = activity.findViewById(R.id.recycler_view);
        MineTestSupport.waitFor(() -> MineTestSupport.showsText(list, "我的护肤日记"));
    }

    @Test
    public void addDiscoveryTag() throws Exception {
        PracticeTagEditActivity activity = Robolectric.buildActivity(PracticeTagEditActivity.class).setup().get();
        View candidates = activity.findViewById(R.id.candidate_tag_flow);
        MineTestSupport.waitFor(() -> MineTestSupport.showsText(candidates, "美白"));
        ((View) MineTestSupport.findText(candidates, "美白").getParent()).performClick();
        MineTestSupport.waitFor(() -> MineTestSupport.showsText(activity.findViewById(R.id.selected_tag_flow), "美白"));
        assertEquals("1/8", ((TextView) activity.findViewById(R.id.tv_tag_count)).getText().toString());
        assertEquals("美白", ApiClient.getServer().getMenuTags().toBlocking().single().getResult().getSelected().get(0).getTagName());
    }
}
