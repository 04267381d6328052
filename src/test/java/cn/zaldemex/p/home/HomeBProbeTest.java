package cn.zaldemex.p.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.StubServer;

/** Temporary probe (homeB): launches a screen and prints the requests and the texts shown. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeBProbeTest {

    static void hook() throws Exception {
        HomeTestSupport.startServer();
        Field f = StubServer.class.getDeclaredField("instance");
        f.setAccessible(true);
        Object inst = f.get(null);
        Field sf = StubServer.class.getDeclaredField("server");
        sf.setAccessible(true);
        HttpServer server = (HttpServer) sf.get(inst);
        Method serve = StubServer.class.getDeclaredMethod("serve", HttpExchange.class);
        serve.setAccessible(true);
        server.removeContext("/");
        server.createContext("/", ex -> {
            System.out.println("PROBE REQ " + ex.getRequestMethod() + " " + ex.getRequestURI());
            try {
                serve.invoke(inst, ex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("PROBE TXT " + indent + v.getClass().getSimpleName() + " " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + " ");
        }
    }

    static void settle() {
        for (int i = 0; i < 150; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try { Thread.sleep(20); } catch (InterruptedException e) { }
        }
    }

    @Test
    public void probe() throws Exception {
        hook();
        if (System.getProperty("probe.login") != null) {
            cn.zaldemex.app.utils.UserUtils.saveUserInfo(cn.zaldemex.p.http.ApiClient.getInstance().login("86", "13800000002", "pass456").toBlocking().single().getResult());
        }
        for (String spec : System.getProperty("probe.specs").split(";")) {
            String[] parts = (spec + "##").split("#", -1);
            String cls = parts[0];
            System.out.println("PROBE ===== " + cls);
            try {
                probeOne(cls, parts[1], parts[2]);
            } catch (Throwable t) {
                System.out.println("PROBE FAIL " + t);
                t.printStackTrace(System.out);
            }
        }
    }

    void probeOne(String cls, String extras, String click) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(cls));
        for (String kv : extras.split(",")) {
            if (kv.isEmpty()) continue;
            String[] p = kv.split("=");
            if (p[0].startsWith("i:")) intent.putExtra(p[0].substring(2), Integer.parseInt(p[1]));
            else if (p[0].startsWith("l:")) intent.putExtra(p[0].substring(2), Long.parseLong(p[1]));
            else if (p[0].startsWith("b:")) intent.putExtra(p[0].substring(2), Boolean.parseBoolean(p[1]));
            else intent.putExtra(p[0], p[1]);
        }
        Activity a = Robolectric.buildActivity((Class<Activity>) Class.forName(cls), intent).setup().get();
        settle();
        dump(a.getWindow().getDecorView(), "");
        if (!click.isEmpty()) {
            for (String c : click.split(",")) {
                View v = c.startsWith("id:") ? a.findViewById(a.getResources().getIdentifier(c.substring(3), "id", a.getPackageName())) : HomeTestSupport.findText(a.getWindow().getDecorView(), c);
                System.out.println("PROBE CLICK " + c + " -> " + v);
                if (v != null) { while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent(); v.performClick(); }
                settle();
                Intent next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                System.out.println("PROBE STARTED " + (next == null ? null : next.getComponent() + " " + next.getExtras()));
                System.out.println("PROBE TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
                dump(a.getWindow().getDecorView(), "");
            }
        }
    }
}
