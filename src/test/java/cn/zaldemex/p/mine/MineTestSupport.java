package cn.zaldemex.p.mine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonObject;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.http.api.ApiClient;
import stubserver.StubServer;

/**
 * Shared steps of the mine screen tests: the server stand-in in-process, waiting for a request's answer
 * on the main looper, and reading a verification code from the server's console (its SMS stand-in).
 */
final class MineTestSupport {
    private static final ByteArrayOutputStream console = new ByteArrayOutputStream();

    private MineTestSupport() {
    }

    static void startServer() {
        if (!(System.out instanceof Tee)) {
            System.setOut(new Tee(System.out));
        }
        int port = StubServer.startFresh();
        System.setProperty("api.base.url", "http://127.0.0.1:" + port + "/");
    }

    /** Runs the main looper until the condition holds (the io thread answers in between). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 750; i++) {
            // Advancing the clock also runs the frame callbacks that lay out lists.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Whether a TextView under root shows the text (lists must be laid out, as in a visible activity). */
    static boolean showsText(View root, String text) {
        return findText(root, text) != null;
    }

    /** The first TextView under root that shows the text, or null. */
    static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Adds a user to the server (password start123) and signs the app in as that user, for tests that edit one. */
    static void signInNewUser(int id, String phone) {
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("nickname", "用户" + id);
        user.addProperty("phone", phone);
        user.addProperty("tel", "86");
        user.addProperty("password", "start123");
        StubServer.table("users").add(user);
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", phone, "start123").toBlocking().single().getResult());
    }

    /** The server's stored row of a user. */
    static JsonObject serverUser(int id) {
        for (JsonObject u : StubServer.table("users")) {
            if (u.get("id").getAsInt() == id) {
                return u;
            }
        }
        throw new AssertionError("no user " + id);
    }

    /** Presses the positive button of the dialog shown last. */
    static void confirmLatestDialog() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    /** The last code the server printed for the account. */
    static String codeFor(String account) {
        Matcher m = Pattern.compile("code for " + Pattern.quote(account) + ": (\\d+)").matcher(console.toString());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    private static final class Tee extends PrintStream {
        Tee(PrintStream out) {
            super(out, true);
        }

        @Override
        public void write(byte[] buf, int off, int len) {
            super.write(buf, off, len);
            synchronized (console) {
                console.write(buf, off, len);
            }
        }
    }
}
