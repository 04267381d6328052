/*
 * Signs a user in and opens author 1's page, waits for the follow label to read 关注, then taps the
 * follow area. It checks that the label turns to 已关注 and that the server reports isConcern 1;
 * after a pause longer than the double-tap window, a second tap turns the label back to 关注.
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
import cn.zaldemex.p.activity.practice.KolDetailActivity;
import cn.zaldemex.p.http.api.ApiClient;

/**
 * An author's page: a signed-in user taps "关注", the server stores the follow, and the button reads
 * "已关注"; a second tap unfollows.
 */
@RunWith(RobolectricTestRunner.class)
public class KolFollowTest {

    @BeforeClass
    public static void server() {
        PracticeTestSupport.startServer();
    }

    @Test
    public void followAndUnfollowAnAuthor() throws Exception {
        // This user has to start out not following author 1, or the first wait below would time
        // out.
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000002", "pass456").toBlocking().single().getResult());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KolDetailActivity.class).putExtra("authorId", 1);
        KolDetailActivity activity = Robolectric.buildActivity(KolDetailActivity.class, intent).setup().get();
        TextView follow = activity.findViewById(R.id.tv_follow);
        // The label is filled in from the server's author info, so 关注 here means the starting
        // state is loaded and shows no follow.
        PracticeTestSupport.waitFor(() -> "关注".contentEquals(follow.getText()));

        activity.findViewById(R.id.ll_follow).performClick();
        PracticeTestSupport.waitFor(() -> "已关注".contentEquals(follow.getText()));
        // getAuthorInfo is read back from the server, which shows that the follow was stored and
        // not only drawn.
        assertEquals(Integer.valueOf(1), ApiClient.getApiService().getAuthorInfo(1).toBlocking().single().getResult().getAuthorInfo().getIsConcern());

        Thread.sleep(600); // a second tap within 500 ms is taken as a double tap and dropped
        activity.findViewById(R.id.ll_follow).performClick();
        // The label returning to 关注 shows that the second tap unfollowed the author.
        PracticeTestSupport.waitFor(() -> "关注".contentEquals(follow.getText()));
    }
}
