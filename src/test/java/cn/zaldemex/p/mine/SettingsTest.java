/*
 * Exercises the settings, push-setting and real-name certification screens under Robolectric
 * against the stub server. Most tests sign in a fresh user under its own id and phone with
 * MineTestSupport.signInNewUser, drive a screen, then read that user's server record through
 * serverUser, so each test checks only state stored under its own id. pushSettingsNeedSignIn signs
 * the current user out first, and overseasUserPage signs no new user in.
 */
package cn.zaldemex.p.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.mine.CertificationActivity;
import cn.zaldemex.p.activity.mine.LoginActivity;
import cn.zaldemex.p.activity.mine.OverseasUserActivity;
import cn.zaldemex.p.activity.mine.PushSettingActivity;
import cn.zaldemex.p.activity.mine.SettingActivity;
import cn.zaldemex.p.http.api.ApiClient;

/**
 * The settings screen (push switches, sign-out) and the real-name check that the mine tab opens. The
 * push page's open-notifications bar shows only while the system's notifications are off, and its
 * switches only while they are on.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void server() {
        MineTestSupport.startServer();
    }

    @Test
    public void pushSwitchIsStored() throws Exception {
        MineTestSupport.signInNewUser(60, "13700000060");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.setting_notify).performClick();
        Intent next = shadowOf(setting).getNextStartedActivity();
        // The push page is built from the very intent the settings screen started, so any extras
        // it was given reach it.
        PushSettingActivity push = Robolectric.buildActivity(PushSettingActivity.class, next).setup().get();
        CompoundButton like = push.findViewById(R.id.like_item).findViewById(R.id.switch_button);
        // Every switch starts on for a user who never changed them.
        MineTestSupport.waitFor(like::isChecked);

        like.setChecked(false);
        // The change reaches the server asynchronously; the server keeps each flag as 1 or 0 under
        // umeng, and turning like off must leave comment at 1.
        MineTestSupport.waitFor(() -> MineTestSupport.serverUser(60).getAsJsonObject("umeng").get("like").getAsInt() == 0);
        assertEquals(1, MineTestSupport.serverUser(60).getAsJsonObject("umeng").get("comment").getAsInt());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void openNotificationsBarFollowsSystemState() throws Exception {
        MineTestSupport.signInNewUser(67, "13700000067");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        UserTaps.tap(setting.findViewById(R.id.setting_notify));
        ActivityController<PushSettingActivity> push = Robolectric.buildActivity(PushSettingActivity.class, shadowOf(setting).getNextStartedActivity()).setup();
        View page = push.get().getWindow().getDecorView();
        // A switch label showing means the page loaded with notifications enabled, and at that
        // point the open-notifications prompt must be absent.
        MineTestSupport.waitFor(() -> UserTaps.showsText(page, "收藏我"));
        assertFalse(UserTaps.showsText(page, "去开启"));

        // the user turns the app's notifications off in the system and comes back to the page
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // The page is only rechecked after this pause and resume, so the test waits for the prompt
        // instead of asserting it at once.
        push.pause().resume();
        MineTestSupport.waitFor(() -> UserTaps.showsText(page, "去开启"));
        // the switches go with their panel: none shows without its label
        for (int item : new int[]{R.id.collection_item, R.id.comment_item, R.id.expire_item, R.id.like_item, R.id.reply_item}) {
            // All five switch rows are checked, so any single row left visible fails the test.
            assertFalse(UserTaps.shown(push.get().findViewById(item).findViewById(R.id.switch_button)));
        }
        UserTaps.tapText(page, "去开启");
        // The prompt must send the user to the system's app details screen for this app.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(push.get()).getNextStartedActivity().getAction());
    }

    @Test
    public void pushSettingsNeedSignIn() {
        // Clears whatever session an earlier test in the class left behind, so the settings screen
        // sees no signed-in user.
        UserUtils.logoutUser();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.setting_notify).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signOut() throws Exception {
        MineTestSupport.signInNewUser(61, "13700000061");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.setting_loginout).performClick();
        // Sign-out ends by finishing the settings screen; only after that are the local login
        // state and the server's answer checked.
        MineTestSupport.waitFor(setting::isFinishing);
        assertFalse(UserUtils.isLogin());
        // The app sends no session any more.
        assertEquals(-405, ApiClient.getApiService().getUserInfo().toBlocking().single().getRet());
    }

    @Test
    public void certifyIdentity() throws Exception {
        MineTestSupport.signInNewUser(62, "13700000062");
        CertificationActivity activity = Robolectric.buildActivity(CertificationActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.et_id_card)).setText("33010619900101123X");
        // Submits a name and an 18-character id number; the screen finishing is the success
        // signal, after which both the server record and the locally saved user info must show
        // verifyState true.
        activity.findViewById(R.id.tv_certification).performClick();

        MineTestSupport.waitFor(activity::isFinishing);
        assertTrue(MineTestSupport.serverUser(62).get("verifyState").getAsBoolean());
        assertTrue(UserUtils.getUserInfo().isVerifyState());
    }

    @Test
    public void wrongIdNumberIsRefused() throws Exception {
        MineTestSupport.signInNewUser(63, "13700000063");
        CertificationActivity activity = Robolectric.buildActivity(CertificationActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.et_id_card)).setText("12345678");
        // Fewer than 9 characters keep the button off.
        activity.findViewById(R.id.tv_certification).performClick();
        // The selected state is how the button shows it is enabled, and the tap above must leave
        // it unselected.
        assertFalse(activity.findViewById(R.id.tv_certification).isSelected());

        ((EditText) activity.findViewById(R.id.et_id_card)).setText("123456789");
        // Nine characters pass the length rule and reach the server, which refuses the number: the
        // error toast shows, the page stays open and the user record never gains a verifyState
        // field.
        activity.findViewById(R.id.tv_certification).performClick();
        MineTestSupport.waitFor(() -> "身份信息有误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(MineTestSupport.serverUser(63).has("verifyState"));
    }

    @Test
    public void overseasUserPage() {
        // This test signs no user in; it only checks that the overseas link opens a page showing
        // its heading.
        CertificationActivity activity = Robolectric.buildActivity(CertificationActivity.class).setup().get();
        activity.findViewById(R.id.tv_haiwai_user).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        OverseasUserActivity overseas = Robolectric.buildActivity(OverseasUserActivity.class, next).setup().get();
        assertTrue(MineTestSupport.showsText(overseas.getWindow().getDecorView(), "海外用户实名认证"));
    }
}
