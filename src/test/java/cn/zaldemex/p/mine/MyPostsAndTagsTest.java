/*
 * Checks two screens against the local server: the user's own post list, and the tag editor, whose
 * picks must reach the server and the discovery tabs of the main screen. Each test builds an
 * activity with Robolectric, then polls with MineTestSupport.waitFor while the main looper runs,
 * because the answers are handled on the looper after another thread receives them. All tests of
 * the class share one server's state. The tests that need a known starting tag list therefore sign
 * in freshly added users (98 and 96), while the other two use the seeded account.
 */
package cn.zaldemex.p.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.mine.MyUserPartActivity;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.mine.PracticeTagEditActivity;
import cn.zaldemex.p.bean.newbean.MenuTagsBean;
import cn.zaldemex.p.bean.newbean.TagListBean;
import cn.zaldemex.p.fragment.practice.PracticeNew;
import cn.zaldemex.p.http.api.ApiClient;

/**
 * The user's own posts are listed, and a discovery tag tapped among the candidates is added to the
 * user's tags on the server, which then make the discovery tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPostsAndTagsTest {

    /**
     * Runs once for the class, so the tests here share one server and whatever earlier tests
     * stored on it.
     */
    @BeforeClass
    public static void server() {
        MineTestSupport.startServer();
    }

    @Before
    public void signIn() {
        // Logs in the seeded account with a blocking call and saves the result as the app's
        // current user; tests that call signInNewUser replace it afterwards.
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000002", "pass456").toBlocking().single().getResult());
    }

    @Test
    public void listsOwnPosts() throws Exception {
        MyUserPartActivity activity = Robolectric.buildActivity(MyUserPartActivity.class).setup().get();
        View list = activity.findViewById(R.id.recycler_view);
        // Polls until the post's title appears in the laid-out list; after 750 rounds without it,
        // waitFor throws an AssertionError.
        MineTestSupport.waitFor(() -> MineTestSupport.showsText(list, "我的护肤日记"));
    }

    @Test
    public void addDiscoveryTag() throws Exception {
        PracticeTagEditActivity activity = Robolectric.buildActivity(PracticeTagEditActivity.class).setup().get();
        View candidates = activity.findViewById(R.id.candidate_tag_flow);
        MineTestSupport.waitFor(() -> MineTestSupport.showsText(candidates, "美白"));
        ((View) MineTestSupport.findText(candidates, "美白").getParent()).performClick();
        // The click went to the text's parent, the tag's box; the tag shows in the selected flow
        // only after the server's answer is handled, hence the wait.
        MineTestSupport.waitFor(() -> MineTestSupport.showsText(activity.findViewById(R.id.selected_tag_flow), "美白"));
        // 1/8 means this account had no tags before, so the check depends on no other test adding
        // tags to the seeded account.
        assertEquals("1/8", ((TextView) activity.findViewById(R.id.tv_tag_count)).getText().toString());
        // Reads the user's tags back from the server, so the pick is known to be stored and not
        // only shown.
        assertEquals("美白", ApiClient.getApiService().getMenuTags().toBlocking().single().getResult().getSelected().get(0).getTagName());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void doubleTapOnATagRemovesOnlyThatTag() throws Exception {
        // A new user keeps the seeded account's tags out of reach of the removals below.
        MineTestSupport.signInNewUser(98, "13700000098");
        MenuTagsBean.ResultBean tags = ApiClient.getApiService().getMenuTags().toBlocking().single().getResult();
        // Adds each candidate tag with one blocking request, so the editor opens with every tag
        // selected.
        for (TagListBean tag : tags.getSelectList()) {
            ApiClient.getApiService().addMenuTag(tag.getTagId()).toBlocking().single();
        }
        PracticeTagEditActivity activity = Robolectric.buildActivity(PracticeTagEditActivity.class).setup().get();
        View selected = activity.findViewById(R.id.selected_tag_flow);
        String first = tags.getSelectList().get(0).getTagName();
        UserTaps.seen(selected, first);
        // a double tap on the tag's box: the second tap comes before the first removal is answered
        View firstTag = (View) UserTaps.shownText(selected, first).getParent().getParent();
        // Both clicks run in the same looper turn with no idling between them, so the second one
        // comes before the first request's answer is handled.
        firstTag.performClick();
        firstTag.performClick();
        MineTestSupport.waitFor(() -> !UserTaps.showsText(selected, first));
        // a second answer, if any, comes right after the first
        long settled = System.currentTimeMillis() + 2000;
        // The condition only checks the wall clock, so waitFor keeps running the looper for about
        // two seconds, long enough for a late second answer to be handled.
        MineTestSupport.waitFor(() -> System.currentTimeMillis() > settled);
        for (TagListBean tag : tags.getSelectList()) {
            boolean stored = ApiClient.getApiService().getMenuTags().toBlocking().single().getResult().getSelected().stream()
                    .anyMatch(t -> t.getTagId() == tag.getTagId());
            // The flow must agree with the server for each tag, with the tag's name as the failure
            // message; together with the earlier wait, the first tag must be gone from the server
            // as well.
            assertEquals(tag.getTagName(), stored, UserTaps.showsText(selected, tag.getTagName()));
        }
    }

    @Test
    public void chosenTagsBecomeTheDiscoveryTabs() throws Exception {
        // A new user has chosen no tags, so the tab count starts from every tag.
        MineTestSupport.signInNewUser(96, "13700000096");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_menu_two).performClick();
        // One-element arrays let the lambda below hand the found fragment and tab layout back to
        // the test.
        TabLayout[] tabs = new TabLayout[1];
        PracticeNew[] practice = new PracticeNew[1];
        MineTestSupport.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Only a PracticeNew fragment whose view exists and whose tabs are already filled
                // counts as found.
                if (f instanceof PracticeNew && f.getView() != null && ((TabLayout) f.getView().findViewById(R.id.tab_layout)).getTabCount() > 0) {
                    practice[0] = (PracticeNew) f;
                    tabs[0] = f.getView().findViewById(R.id.tab_layout);
                }
            }
            return tabs[0] != null;
        });
        // Every tag shows until the user chooses some: 关注 and the three tags.
        assertEquals(4, tabs[0].getTabCount());

        practice[0].getView().findViewById(R.id.iv_tag_more).performClick();
        // The tap only records the intent, so the editor is built from that intent and gets the
        // extras the main screen put in it.
        PracticeTagEditActivity edit = Robolectric.buildActivity(PracticeTagEditActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View candidates = edit.findViewById(R.id.candidate_tag_flow);
        MineTestSupport.waitFor(() -> MineTestSupport.showsText(candidates, "清洁"));
        ((View) MineTestSupport.findText(candidates, "清洁").getParent()).performClick();
        MineTestSupport.waitFor(() -> MineTestSupport.showsText(edit.findViewById(R.id.selected_tag_flow), "清洁"));
        edit.finish();

        // After the editor finishes, the tabs must become 关注 plus the one chosen tag, two in all,
        // with 清洁 second.
        MineTestSupport.waitFor(() -> tabs[0].getTabCount() == 2);
        assertEquals("清洁", tabs[0].getTabAt(1).getText().toString());
    }
}
