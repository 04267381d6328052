/*
 * Drives the phone sign-up and forgotten-password screens under Robolectric against the stub
 * server that MineTestSupport starts for the class. Both tests follow one path: type the phone,
 * tap the send-code control, confirm the dialog, read the code the server produced for that phone,
 * type it, tap next, then submit a password on the screen the code screen started. Each test then
 * checks the result by calling the login API directly rather than through the UI.
 */
package cn.zaldemex.p.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.mine.ForgetPsdActivity;
import cn.zaldemex.p.activity.mine.QuickRegisterActivity;
import cn.zaldemex.p.activity.mine.SettingPsdActivity;
import cn.zaldemex.p.bean.newbean.AppRegisterBean;
import cn.zaldemex.p.http.api.ApiClient;
import stubserver.StubServer;

/**
 * Registering by phone with the code the server sends, and resetting a forgotten password the same way:
 * the code screen leads to the password screen, whose password the server then accepts at sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndResetTest {

    @BeforeClass
    public static void server() {
        // @BeforeClass runs this once, so both tests share one server and its tables; each test
        // uses its own phone number, which keeps its user and its code apart from the other's.
        MineTestSupport.startServer();
    }

    /** Confirms the "send code" dialog and waits for the code on the server's console. */
    private static String confirmAndReadCode(String phone) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be the support-library AlertDialog or the framework one; the two
        // classes are unrelated, so each needs its own cast to reach the positive button.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // The code is read only after codeFor stops returning null, that is, once the server has
        // handled the send request.
        MineTestSupport.waitFor(() -> MineTestSupport.codeFor(phone) != null);
        return MineTestSupport.codeFor(phone);
    }

    /** Types a password on the password screen the code screen opened, and submits it. */
    private static void setPassword(Activity codeScreen, String password) {
        // getNextStartedActivity consumes the intent, so the tests first use
        // peekNextStartedActivity to wait for it and leave it in place for this call.
        Intent next = shadowOf(codeScreen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SettingPsdActivity.class.getName(), next.getComponent().getClassName());
        // setup() takes the screen through create, start and resume, so its views exist before the
        // password is typed.
        SettingPsdActivity psd = Robolectric.buildActivity(SettingPsdActivity.class, next).setup().get();
        ((EditText) psd.findViewById(R.id.password_edit)).setText(password);
        psd.findViewById(R.id.next_button).performClick();
    }

    @Test
    public void registerWithCode() throws Exception {
        String phone = "13912345678";
        QuickRegisterActivity activity = Robolectric.buildActivity(QuickRegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phone_edit)).setText(phone);
        // The send-code control shows readiness through its selected state after a phone number is
        // typed; the test taps it only once that state is set.
        MineTestSupport.waitFor(() -> activity.findViewById(R.id.send_code_button).isSelected());
        activity.findViewById(R.id.send_code_button).performClick();
        String code = confirmAndReadCode(phone);

        ((EditText) activity.findViewById(R.id.code_edit)).setText(code);
        activity.findViewById(R.id.next_step_button).performClick();
        MineTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        setPassword(activity, "abc12345");

        // Sign-in state is set some time after the password is submitted; a ret of 0 from the
        // direct login then shows the server stored this password for the new phone.
        MineTestSupport.waitFor(UserUtils::isLogin);
        AppRegisterBean login = ApiClient.getApiService().login("86", phone, "abc12345").toBlocking().single();
        assertEquals(0, login.getRet());
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        String phone = "13700000050";
        JsonObject user = new JsonObject();
        user.addProperty("id", 50);
        user.addProperty("nickname", "阿忘");
        user.addProperty("phone", phone);
        user.addProperty("tel", "86");
        user.addProperty("password", "oldpass11");
        // The account is written straight into the server's users table, so the reset starts from
        // an existing user with a known old password.
        StubServer.table("users").add(user);
        ForgetPsdActivity activity = Robolectric.buildActivity(ForgetPsdActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        activity.findViewById(R.id.tv_forget_get_code).performClick();
        String code = confirmAndReadCode(phone);

        ((EditText) activity.findViewById(R.id.et_vcode)).setText(code);
        // The screen's buttons share one listener that ignores taps less than 500 ms apart.
        Thread.sleep(600);
        activity.findViewById(R.id.tv_forget_next).performClick();
        MineTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        setPassword(activity, "newpass88");

        // The test waits on the login itself because the new password reaches the server
        // asynchronously; once it works, the old password must return a non-zero ret.
        MineTestSupport.waitFor(() -> ApiClient.getApiService().login("86", phone, "newpass88").toBlocking().single().getRet() == 0);
        assertTrue(ApiClient.getApiService().login("86", phone, "oldpass11").toBlocking().single().getRet() != 0);
    }
}
