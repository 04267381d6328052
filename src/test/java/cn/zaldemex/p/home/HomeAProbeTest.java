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

/** Temporary probe (homeA): launches a screen and prints the requests and the texts shown. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeAProbeTest {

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
        if (v.getVisibility() != View.VISIBLE) indent = indent + "(H)";
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("PROBE TXT " + indent + v.getClass().getSimpleName() + " " + ((TextView) v).getText());
        }
        if (v instanceof android.support.v7.widget.RecyclerView) {
            android.support.v7.widget.RecyclerView r = (android.support.v7.widget.RecyclerView) v;
            System.out.println("PROBE RV " + indent + r.getClass().getSimpleName() + " vis=" + r.getVisibility() + " h=" + r.getHeight()
                + " adapter=" + (r.getAdapter() == null ? null : r.getAdapter().getClass().getSimpleName() + ":" + r.getAdapter().getItemCount()) + " children=" + r.getChildCount());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + " ");
        }
    }

    @Test
    public void probe() throws Exception {
        hook();
        for (String entry : System.getProperty("probe.list").split(";")) {
            String[] ce = entry.split("\\|", -1);
            try {
                one("cn.zaldemex.p." + ce[0], ce.length > 1 ? ce[1] : "");
            } catch (Throwable t) {
                System.out.println("PROBE FAIL " + ce[0]);
                t.printStackTrace(System.out);
            }
        }
    }

    void one(String cls, String extras) throws Exception {
        System.out.println("PROBE ===== " + cls);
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
        for (int i = 0; i < 150; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        dump(a.getWindow().getDecorView(), "");
    }
}
