/*
 * Fills the phone and password fields of the sign-in screen, clicks its login layout and then
 * waits for the outcome. The right password leaves a saved user and a finishing activity. A wrong
 * one leaves a toast with the server's message and no saved user. Both tests use the account
 * 13800000001, whose password is secret123.
 */
package cn.zaldemex.p.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.mine.LoginActivity;

/**
 * Signing in with phone and password: the right password signs the user in and closes the screen, a
 * wrong one shows the server's message and leaves the user signed out.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void server() {
        MineTestSupport.startServer();
    }

    /**
     * Builds a new screen on each call, so the two tests share no activity. The click only starts
     * the sign-in, so callers wait for its effect.
     */
    private LoginActivity signIn(String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_user)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.login_psw)).setText(password);
        activity.findViewById(R.id.login_layout).performClick();
        return activity;
    }

    @Test
    public void rightPasswordSignsIn() throws Exception {
        LoginActivity activity = signIn("secret123");
        MineTestSupport.waitFor(UserUtils::isLogin);
        assertEquals("小花", UserUtils.getUserInfo().getNickname());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        LoginActivity activity = signIn("wrong-pass");
        // Waits for any toast to appear before checking its text, so a toast that comes after the
        // reply is not missed.
        MineTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserUtils.isLogin());
        assertFalse(activity.isFinishing());
    }
}
