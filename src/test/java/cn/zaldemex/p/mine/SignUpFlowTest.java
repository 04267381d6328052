/*
 * Tests email sign-up and the two ways of attaching an account to WeChat data, driving screens
 * under Robolectric and checking the stub server's users table. The shared setPassword helper
 * takes the password page a screen started, submits it and returns the profile-completion page
 * that follows. wxBindPage builds the bind screen straight from intent extras, so no WeChat login
 * is involved. Each test uses its own phone or email, and the local serverUser helper finds that
 * account in the server table, so tests don't read each other's accounts.
 */
package cn.zaldemex.p.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;


import cn.zaldemex.app.utils.PhotoHelper;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.mine.BindPhoneNumActivity;
import cn.zaldemex.p.activity.mine.BindWXPhoneNumActivity;
import cn.zaldemex.p.activity.mine.CompleteInfoActivity;
import cn.zaldemex.p.activity.mine.EmailRegisterActivity;
import cn.zaldemex.p.activity.mine.LoginActivity;
import cn.zaldemex.p.activity.mine.SettingPsdActivity;
import stubserver.StubServer;

/**
 * Signing up by email, and binding a phone or an email to a WeChat account: each leads through the
 * password page to the page that completes the profile. WeChat itself never signs in here.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpFlowTest {

    @BeforeClass
    public static void server() {
        MineTestSupport.startServer();
    }

    /**
     * Returns the first row whose phone or email equals the account, or null if none does; a row
     * lacking one of the fields is compared as if that field were blank.
     */
    private static JsonObject serverUser(String account) {
        for (JsonObject u : StubServer.table("users")) {
            if (account.equals(u.has("phone") ? u.get("phone").getAsString() : "")
                    || account.equals(u.has("email") ? u.get("email").getAsString() : "")) {
                return u;
            }
        }
        return null;
    }

    /** Types a password on the password page that the screen opened and waits for the profile page. */
    private static CompleteInfoActivity setPassword(Activity screen, String password) throws Exception {
        // The password page starts asynchronously after the screen's request; peek waits without
        // consuming the intent, then get takes it.
        MineTestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SettingPsdActivity.class.getName(), next.getComponent().getClassName());
        SettingPsdActivity psd = Robolectric.buildActivity(SettingPsdActivity.class, next).setup().get();
        ((EditText) psd.findViewById(R.id.password_edit)).setText(password);
        UserTaps.tap(psd.findViewById(R.id.next_button));
        // Submitting the password starts the profile page, which is built from that intent, set up
        // and returned.
        MineTestSupport.waitFor(() -> shadowOf(psd).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(CompleteInfoActivity.class, shadowOf(psd).getNextStartedActivity()).setup().get();
    }

    @Test
    public void registerByEmailAndCompleteProfile() throws Exception {
        String email = "new70@example.com";
        EmailRegisterActivity page = Robolectric.buildActivity(EmailRegisterActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.email_edt)).setText(email);
        UserTaps.tap(page.findViewById(R.id.get_code_tv));
        // Unlike the phone flows, email sign-up has no confirm dialog, so the code appears after
        // the tap alone.
        MineTestSupport.waitFor(() -> MineTestSupport.codeFor(email) != null);
        ((EditText) page.findViewById(R.id.vcode_edt)).setText(MineTestSupport.codeFor(email));
        UserTaps.tapText(page.findViewById(R.id.next_step_layout), "下一步");
        CompleteInfoActivity info = setPassword(page, "mail7070");
        // The server account exists once the password step is done, before any profile field is
        // filled in.
        assertNotNull(serverUser(email));

        // A new account has no avatar yet, and the profile page asks for one first. The page shows
        // the account's given nickname once its profile loads; the user replaces it.
        EditText nickname = info.findViewById(R.id.nickname_edit);
        // The loaded nickname is waited for before it is overwritten, so a late profile load
        // cannot replace the typed text.
        MineTestSupport.waitFor(() -> nickname.length() > 0);
        nickname.setText("邮箱用户");
        UserTaps.tap(info.findViewById(R.id.submit_button));
        // Without an avatar the submit is refused: the toast asks for one and the page stays open.
        assertEquals("请上传头像哦", ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());

        // The avatar comes from the album through the crop step and is uploaded; then the profile saves.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserTaps.tap(info.findViewById(R.id.head_image));
        // The dialog's second option starts the album picker, whose request is answered with a
        // content Uri as if an image had been chosen.
        UserTaps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_second));
        ShadowActivity.IntentForResult album = shadowOf(info).getNextStartedActivityForResult();
        shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/3")));
        // Returning the album result starts the crop step; the test writes a small file at
        // PhotoHelper.croppedImagePath before answering the crop request, so a cropped image
        // exists when the result arrives.
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        Files.write(new File(PhotoHelper.croppedImagePath).toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // The upload runs behind a dialog; once it closes, the upload is done and the profile is
        // submitted again.
        Dialog uploading = ShadowDialog.getLatestDialog();
        MineTestSupport.waitFor(() -> !uploading.isShowing());
        UserTaps.tap(info.findViewById(R.id.submit_button));
        MineTestSupport.waitFor(info::isFinishing);
        assertEquals("邮箱用户", serverUser(email).get("nickname").getAsString());
        // The stored avatar URL must sit under uploads/ at the base URL that the tests read from
        // the api.base.url system property.
        assertTrue(serverUser(email).get("headimgurl").getAsString().startsWith(System.getProperty("api.base.url") + "uploads/"));
    }

    @Test
    public void weChatSignInFails() throws Exception {
        // Starts signed out with storage granted, taps the WeChat button, and expects only the
        // authorization-failure toast: nobody signed in and no screen started.
        UserUtils.logoutUser();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        UserTaps.tap(login.findViewById(R.id.login_weixin));
        MineTestSupport.waitFor(() -> "抱歉，授权失败~".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserUtils.isLogin());
        assertTrue(shadowOf(login).peekNextStartedActivity() == null);
    }

    @Test
    public void bindPhoneToWeChatAccount() throws Exception {
        String phone = "13700000071";
        BindWXPhoneNumActivity page = wxBindPage("71");
        ((EditText) page.findViewById(R.id.et_phone)).setText(phone);
        // The send-code control turns selected once the phone is accepted; the tap is made only
        // after that.
        MineTestSupport.waitFor(() -> page.findViewById(R.id.registe_sendcode).isSelected());
        UserTaps.tap(page.findViewById(R.id.registe_sendcode));
        // Phone codes pass through a confirm dialog before the server sends them.
        MineTestSupport.confirmLatestDialog();
        MineTestSupport.waitFor(() -> MineTestSupport.codeFor(phone) != null);
        ((EditText) page.findViewById(R.id.et_vcode)).setText(MineTestSupport.codeFor(phone));
        UserTaps.tapText(page.findViewById(R.id.rl_next_step), "下一步");

        // The profile page returned here isn't used; the checks are the server row, which must
        // carry the unionid and nickname from the intent extras, and the local sign-in.
        setPassword(page, "wx717171");
        assertEquals("union71", serverUser(phone).get("unionid").getAsString());
        assertEquals("微信昵称", serverUser(phone).get("nickname").getAsString());
        assertTrue(UserUtils.isLogin());
    }

    @Test
    public void bindEmailToWeChatAccount() throws Exception {
        String email = "wx72@example.com";
        BindWXPhoneNumActivity wx = wxBindPage("72");
        // The question link on the WeChat bind page opens the other bind screen, whose phone field
        // takes an email in this test.
        UserTaps.tap(wx.findViewById(R.id.tv_question));
        BindPhoneNumActivity page = Robolectric.buildActivity(BindPhoneNumActivity.class, shadowOf(wx).getNextStartedActivity()).setup().get();
        ((EditText) page.findViewById(R.id.phone_edit)).setText(email);
        UserTaps.tap(page.findViewById(R.id.resend_btn));
        MineTestSupport.waitFor(() -> MineTestSupport.codeFor(email) != null);
        ((EditText) page.findViewById(R.id.vcode_edit)).setText(MineTestSupport.codeFor(email));
        ((EditText) page.findViewById(R.id.password_edit)).setText("abc");
        // This screen takes the password itself instead of opening the password page; a
        // 3-character password is refused with the format toast.
        UserTaps.tap(page.findViewById(R.id.next_step_btn));
        assertEquals("只能输入6-16个字母、数字组合的密码~", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.password_edit)).setText("mail7272");
        UserTaps.tap(page.findViewById(R.id.next_step_btn));
        // A valid password finishes the screen, which starts the profile page, and the email's
        // server row gets the unionid from the bind page's extras.
        MineTestSupport.waitFor(page::isFinishing);
        assertEquals(CompleteInfoActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals("union72", serverUser(email).get("unionid").getAsString());
    }

    /** The bind page as the sign-in page opens it for a WeChat account that the server doesn't know. */
    private static BindWXPhoneNumActivity wxBindPage(String n) {
        // The extras carry the WeChat identity: n makes unionid and openid unique to each test,
        // nickname and avatar URL are the same for all, and the type extra is bind_phone.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindWXPhoneNumActivity.class)
                .putExtra("unionid", "union" + n).putExtra("openid", "open" + n).putExtra("nickname", "微信昵称")
                .putExtra("headimgurl_1", "http://127.0.0.1/head.jpg").putExtra("type", "bind_phone");
        return Robolectric.buildActivity(BindWXPhoneNumActivity.class, intent).setup().get();
    }
}
