/*
 * Exercises the account pages reached from the profile screen by building each activity with
 * Robolectric, filling its fields and tapping its controls. Each test then checks both the screen
 * and the user record that MineTestSupport reads back from the server. A page started for a result
 * is built from the intent its starter recorded, and the page's result is handed back with
 * receiveResult, so starter and page exchange data as they would on a device. Each test that
 * changes an account signs in a new user under its own number (64 to 68), so one test's edits do
 * not touch another's account.
 */
package cn.zaldemex.p.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.mine.BindPhoneActivity;
import cn.zaldemex.p.activity.mine.ChangeNameActivity;
import cn.zaldemex.p.activity.mine.CountryIdActivity;
import cn.zaldemex.p.activity.mine.LoginActivity;
import cn.zaldemex.p.activity.mine.MyPersonalActivity;
import cn.zaldemex.p.http.api.ApiClient;

/**
 * The account pages that the profile screen opens: nickname, phone, email and password, and the
 * country-code picker of the phone fields.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AccountSecurityTest {

    @BeforeClass
    public static void server() {
        // One server serves the whole class and is started before any test.
        MineTestSupport.startServer();
    }

    /** Opens the page that a row of the profile screen starts, tapping the row by its label. */
    private static <T extends Activity> T openFrom(Activity starter, int rowId, String label, Class<T> page) throws Exception {
        // The row is tapped only once its label is shown, so the tap lands on text that is
        // actually there.
        MineTestSupport.waitFor(() -> UserTaps.showsText(starter.findViewById(rowId), label));
        UserTaps.tapText(starter.findViewById(rowId), label);
        // getNextStartedActivity returns the intent recorded by the tap, so this call must follow
        // the tap. Building from that intent passes on whatever extras the row set.
        return Robolectric.buildActivity(page, shadowOf(starter).getNextStartedActivity()).setup().get();
    }

    @Test
    public void changeNickname() throws Exception {
        MineTestSupport.signInNewUser(64, "13700000064");
        MyPersonalActivity personal = Robolectric.buildActivity(MyPersonalActivity.class).setup().get();
        UserTaps.tapText(personal.findViewById(R.id.my_personal_username_relative), "昵称");
        ShadowActivity.IntentForResult request = shadowOf(personal).getNextStartedActivityForResult();
        ChangeNameActivity page = Robolectric.buildActivity(ChangeNameActivity.class, request.intent).setup().get();
        // The page opens filled with the current nickname, which is 用户64 for new user 64.
        assertEquals("用户64", ((EditText) page.findViewById(R.id.et_change_name)).getText().toString());
        ((EditText) page.findViewById(R.id.et_change_name)).setText("小雨点");
        // Tapping the right-hand action of the title bar submits the edited name.
        UserTaps.tap(page.findViewById(R.id.tv_base_right_two));

        // Hands the page's result intent back to the profile screen, as the system would once the
        // page finishes.
        shadowOf(personal).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        MineTestSupport.waitFor(() -> UserTaps.showsText(personal.findViewById(R.id.my_personal_username_relative), "小雨点"));
        // The profile screen's own right-hand action is tapped next, and only after the screen
        // finishes is the nickname checked on the server record.
        UserTaps.tap(personal.findViewById(R.id.tv_base_right_two));
        MineTestSupport.waitFor(personal::isFinishing);
        assertEquals("小雨点", MineTestSupport.serverUser(64).get("nickname").getAsString());
    }

    @Test
    public void pickCountryCode() throws Exception {
        // No sign-in is needed, because the picker is opened from the sign-in screen's country
        // field.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        UserTaps.tap(login.findViewById(R.id.tv_country_id));
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        CountryIdActivity picker = Robolectric.buildActivity(CountryIdActivity.class, request.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        MineTestSupport.waitFor(() -> MineTestSupport.showsText(list, "日本"));
        UserTaps.tapText(list, "日本");

        // The picker reports result code 100 rather than RESULT_OK, and the same code is passed
        // back to the sign-in screen.
        assertEquals(100, shadowOf(picker).getResultCode());
        shadowOf(login).receiveResult(request.intent, 100, shadowOf(picker).getResultIntent());
        // Picking 日本 sets the code field to +81.
        assertEquals("+81", ((TextView) login.findViewById(R.id.tv_country_id)).getText().toString());
    }

    @Test
    public void bindNewPhone() throws Exception {
        MineTestSupport.signInNewUser(65, "13700000065");
        MyPersonalActivity personal = Robolectric.buildActivity(MyPersonalActivity.class).setup().get();
        BindPhoneActivity page = openFrom(personal, R.id.my_personal_phone, "手机号", BindPhoneActivity.class);
        // A new user's current phone is shown with the +86 prefix and the number it signed in
        // with.
        assertEquals("当前绑定手机号为：+86 13700000065", ((TextView) page.findViewById(R.id.tv_current_phone)).getText().toString());
        // The number is checked with the server as soon as it has 11 digits; a free one enables sending.
        ((EditText) page.findViewById(R.id.et_phone)).setText("13700000165");
        MineTestSupport.waitFor(() -> page.findViewById(R.id.btn_send_code).isSelected());
        UserTaps.tap(page.findViewById(R.id.btn_send_code));
        // Sending first raises a dialog that must be confirmed before the code is requested.
        MineTestSupport.confirmLatestDialog();
        // codeFor reads the code the server issued for that number. It stays null until the
        // request reaches the server, hence the wait.
        MineTestSupport.waitFor(() -> MineTestSupport.codeFor("13700000165") != null);

        ((EditText) page.findViewById(R.id.et_code)).setText(MineTestSupport.codeFor("13700000165"));
        // The screen's buttons share one listener that ignores taps less than 500 ms apart.
        UserTaps.tap(page.findViewById(R.id.tv_base_right_two));
        MineTestSupport.waitFor(page::isFinishing);
        // The new number is checked both on the server record and in the user info saved on the
        // device.
        assertEquals("13700000165", MineTestSupport.serverUser(65).get("phone").getAsString());
        assertEquals("13700000165", UserUtils.getUserInfo().getPhone());
    }

    @Test
    public void registeredPhoneCannotBeBound() throws Exception {
        MineTestSupport.signInNewUser(66, "13700000066");
        // Built directly from an intent carrying the extra id = 1, instead of through the profile
        // row.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BindPhoneActivity.class).putExtra("id", 1);
        BindPhoneActivity page = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.et_phone)).setText("13800000001");
        // 13800000001 is the account already used for sign-in elsewhere, so the check reports it
        // as taken and the send button stays unselected.
        MineTestSupport.waitFor(() -> "请核实手机号是否正确或该手机号已被注册".contentEquals(((TextView) page.findViewById(R.id.tv_error)).getText()));
        assertFalse(page.findViewById(R.id.btn_send_code).isSelected());

        // Submitting without a code is refused on the screen.
        UserTaps.tap(page.findViewById(R.id.tv_base_right_two));
        // Checked without waiting, so the refusal must happen on the tap itself.
        assertEquals("请输入电话或验证码~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindEmail() throws Exception {
        MineTestSupport.signInNewUser(67, "13700000067");
        MyPersonalActivity personal = Robolectric.buildActivity(MyPersonalActivity.class).setup().get();
        BindPhoneActivity page = openFrom(personal, R.id.my_personal_email, "邮箱", BindPhoneActivity.class);
        // A new user has no email, so the page says none is bound.
        assertEquals("您当前还未绑定邮箱", ((TextView) page.findViewById(R.id.tv_current_email)).getText().toString());
        ((EditText) page.findViewById(R.id.et_email)).setText("yu67@example.com");
        UserTaps.tap(page.findViewById(R.id.btn_send_email_code));
        MineTestSupport.waitFor(() -> MineTestSupport.codeFor("yu67@example.com") != null);

        ((EditText) page.findViewById(R.id.et_email_code)).setText(MineTestSupport.codeFor("yu67@example.com") + "9");
        // The code has an extra 9 appended, which makes it wrong. The test waits for the 验证码错误
        // toast, and the page stays open for the retry with the right code.
        UserTaps.tap(page.findViewById(R.id.tv_base_right_two));
        MineTestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) page.findViewById(R.id.et_email_code)).setText(MineTestSupport.codeFor("yu67@example.com"));
        UserTaps.tap(page.findViewById(R.id.tv_base_right_two));
        MineTestSupport.waitFor(page::isFinishing);
        // The page finishes only after the right code is given, and the bound address is then read
        // from the server record.
        assertEquals("yu67@example.com", MineTestSupport.serverUser(67).get("email").getAsString());
    }

    @Test
    public void changePassword() throws Exception {
        MineTestSupport.signInNewUser(68, "13700000068");
        MyPersonalActivity personal = Robolectric.buildActivity(MyPersonalActivity.class).setup().get();
        BindPhoneActivity page = openFrom(personal, R.id.my_personal_pws, "修改密码", BindPhoneActivity.class);
        ((EditText) page.findViewById(R.id.et_account)).setText("start123");
        ((EditText) page.findViewById(R.id.et_password)).setText("short");
        // et_account holds the current password start123, the one new users sign in with. The new
        // password 'short' has five characters, below the six-character minimum in the toast, and
        // is refused without any wait.
        UserTaps.tap(page.findViewById(R.id.tv_base_right_two));
        assertEquals("只能输入6-16个字母、数字组合的密码~", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.et_password)).setText("newpass68");
        UserTaps.tap(page.findViewById(R.id.tv_base_right_two));
        MineTestSupport.waitFor(page::isFinishing);
        // Success is proven by signing in with the new password through the API.
        assertEquals(0, ApiClient.getApiService().login("86", "13700000068", "newpass68").toBlocking().single().getRet());
    }
}
