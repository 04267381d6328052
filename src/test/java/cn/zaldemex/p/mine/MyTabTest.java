package cn.zaldemex.p.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import cn.zaldemex.p.R;
import cn.zaldemex.p.StartApp;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.activity.mine.CertificationActivity;
import cn.zaldemex.p.activity.mine.SettingActivity;
import cn.zaldemex.p.activity.mine.SignInActivity;
import cn.zaldemex.p.activity.mine.SkinPlanActivity;
import cn.zaldemex.p.fragment.mine.Mine;
import cn.zaldemex.p.http.api.ApiClient;

/**
 * The "my" tab of the main screen: the signed-in account with the certification entry (opening the
 * certification page) and the user's skin plans, a plan opening its page; the skin tag, the name gone
 * after sign-out, the sign-in word of the task cell and the score after the daily sign-in. In a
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

    /** Taps the "my" tab and waits until its header shows the text. */
    static View openMyTab(MainActivity main, String text) throws Exception {
        UserTaps.tap(main.findViewById(R.id.ll_menu_four));
        Fragment[] mine = new Fragment[1];
        MineTestSupport.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof Mine) mine[0] = f;
            }
            return mine[0] != null && mine[0].getView() != null;
        });
        StartApp.drawFrames(main, 1000); // the pager's turn to the tab
        MineTestSupport.waitFor(() -> UserTaps.showsText(mine[0].getView(), text));
        return mine[0].getView();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void skinTagShowsSkinTypeNames() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000001", "secret123").toBlocking().single().getResult());
        MainActivity main = StartApp.launchToMain();
        View mine = openMyTab(main, "小花");
        MineTestSupport.waitFor(() -> UserTaps.showsText(mine, "干性 | 敏感性 | 色素性 | 紧致性"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void signedOutTabShowsNoName() throws Exception {
        MineTestSupport.signInNewUser(93, "13700000093");
        MainActivity main = StartApp.launchToMain();
        View mine = openMyTab(main, "用户93");
        UserTaps.tap(mine.findViewById(R.id.ib_base_back)); // 设置
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        UserTaps.tapText(setting.findViewById(R.id.setting_loginout), "退出登录");
        MineTestSupport.waitFor(setting::isFinishing);
        MineTestSupport.waitFor(() -> UserTaps.showsText(mine, "登录/注册"));
        assertFalse(UserTaps.showsText(mine, "用户93"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void signCellSignsInAndScoreFollows() throws Exception {
        MineTestSupport.signInNewUser(94, "13700000094");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View mine = openMyTab(main, "立即签到");
        assertTrue(UserTaps.showsText(mine, "修行值  0"));
        UserTaps.tapText(mine, "立即签到");
        controller.pause().stop();
        SignInActivity page = Robolectric.buildActivity(SignInActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        MineTestSupport.waitFor(() -> UserTaps.showsText(page.getWindow().getDecorView(), "签到领积分"));
        UserTaps.tapText(page.getWindow().getDecorView(), "签到领积分");
        MineTestSupport.waitFor(() -> UserTaps.showsText(page.getWindow().getDecorView(), "今日已签到"));
        assertEquals(5, MineTestSupport.serverUser(94).get("score").getAsInt());

        page.finish();
        controller.restart().resume();
        MineTestSupport.waitFor(() -> UserTaps.showsText(mine, "已签到"));
        assertTrue(UserTaps.showsText(mine, "修行值  5"));
    }
}
