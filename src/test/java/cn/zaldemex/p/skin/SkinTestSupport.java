package cn.zaldemex.p.skin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.bean.newbean.AppRegisterBean;
import cn.zaldemex.p.http.api.ApiClient;
import stubserver.StubServer;

/**
 * Shared steps of the skin screen tests: the server stand-in in-process, a signed-in user, waiting on the
 * main looper for an answer, and tapping a list row.
 */
final class SkinTestSupport {

    private SkinTestSupport() {
    }

    static void startServer() {
        int port = StubServer.start(0);
        System.setProperty("api.base.url", "http://127.0.0.1:" + port + "/");
    }

    /** Signs in the seed user 13800000001 (user 1) through the app's own service. */
    static void signIn() {
        AppRegisterBean bean = ApiClient.getService().login("86", "13800000001", "secret123").toBlocking().first();
        UserUtils.saveUserInfo(bean.getResult());
    }

    static JsonObject serverUser() {
        for (JsonObject u : StubServer.table("users")) {
            if (u.get("id").getAsInt() == 1) {
                return u;
            }
        }
        throw new AssertionError("no user 1");
    }

    /** Runs the main looper until the condition holds (the io thread answers in between). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Lays the list out and taps the row at the position. */
    static void clickRow(RecyclerView list, int position) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position);
        }
        holder.itemView.performClick();
    }
}
