package cn.zaldemex.p.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.zaldemex.p.R;
import cn.zaldemex.p.StartApp;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.mine.CertificationActivity;
import cn.zaldemex.p.activity.mine.SkinPlanActivity;
import cn.zaldemex.p.fragment.mine.Mine;
import cn.zaldemex.p.http.api.ApiClient;

/**
 * The "my" tab of the main screen: the signed-in account with the certification entry (opening the
 * certification page) and the user's skin plans, a plan opening its page. In a
 * class of its own, as the main screen's loads go on saving the signed-in user after the test.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    @BeforeClass
    public static void server() {
        MineTestSupport.startServer();
    }

    @Test
    public void myTabShowsAccountCertificationAndSkinPlan() throws Exception {
        MineTestSupport.signInNewUser(92, "13700000092");
        int id = ApiClient.getApiService().saveSkinPlanInfo(null, "晨间方案", "").toBlocking().single().getResult().getId();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_menu_four).performClick();
        Fragment[] mine = new Fragment[1];
        MineTestSupport.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof Mine) mine[0] = f;
            }
            return mine[0] != null && MineTestSupport.showsText(mine[0].getView(), "用户92");
        });
        // the server's init info offers the certification entry to a signed-in user
        StartApp.drawFrames(main, 1000); // the pager's turn to the tab
        MineTestSupport.waitFor(() -> UserTaps.showsText(mine[0].getView(), "去认证"));
        UserTaps.tapText(mine[0].getView(), "去认证");
        assertEquals(CertificationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The plans are listed below the header: the user scrolls down to them.
        RecyclerView list = mine[0].getView().findViewById(R.id.recycler_view);
        MineTestSupport.waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return MineTestSupport.showsText(list, "晨间方案");
        });
        list.findContainingItemView(MineTestSupport.findText(list, "晨间方案")).performClick();
        Intent plan = shadowOf(main).getNextStartedActivity();
        assertEquals(SkinPlanActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals("p" + id, plan.getStringExtra("skinPlanMid"));
    }
}
