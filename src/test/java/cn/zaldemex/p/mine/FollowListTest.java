/*
 * Signs in the account 13800000002 through the API and calls concernAuthor(1, 1), then opens the
 * followed-authors screen. It checks the list, the count line and the follow button. Unfollowing
 * is done by clicking the button found by a depth-first search of the list's views. It is
 * confirmed both by the button text turning to 关注 and by the API returning an empty list of
 * followed authors.
 */
package cn.zaldemex.p.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.mine.MyLikeAuthorActivity;
import cn.zaldemex.p.http.api.ApiClient;

/**
 * The followed-authors screen lists whom the user follows with the count, and its button unfollows.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowListTest {

    @BeforeClass
    public static void server() {
        MineTestSupport.startServer();
    }

    /**
     * Depth-first search for the first view whose id is tv_follow, checking root before its
     * children in index order. Returns null when there is none. With one followed author, the
     * first match is that author's button.
     */
    private static TextView followButton(View root) {
        if (root.getId() == R.id.tv_follow) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = followButton(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void listAndUnfollow() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000002", "pass456").toBlocking().single().getResult());
        ApiClient.getApiService().concernAuthor(1, 1).toBlocking().single();

        MyLikeAuthorActivity activity = Robolectric.buildActivity(MyLikeAuthorActivity.class).setup().get();
        View list = activity.findViewById(R.id.recycler_view);
        MineTestSupport.waitFor(() -> MineTestSupport.showsText(list, "小花"));
        assertEquals("已关注1个达人", ((TextView) activity.findViewById(R.id.tv_follow_count)).getText().toString());

        TextView follow = followButton(list);
        assertEquals("已关注", follow.getText().toString());
        // performClick calls the view's click listener directly, without a touch event.
        follow.performClick();
        MineTestSupport.waitFor(() -> "关注".contentEquals(follow.getText()));
        // The API check confirms that the unfollow reached the server, not just the button text.
        assertTrue(ApiClient.getApiService().getConcernAuthors(1, 20).toBlocking().single().getResult().isEmpty());
    }
}
