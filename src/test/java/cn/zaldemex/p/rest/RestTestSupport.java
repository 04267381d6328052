package cn.zaldemex.p.rest;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Shared steps of the rest tests: the server stand-in in-process, and waiting on the main looper
 * while worker threads (requests, decoding, downloads) answer.
 */
final class RestTestSupport {

    private RestTestSupport() {
    }

    static void startServer() {
        int port = StubServer.start(0);
        System.setProperty("api.base.url", "http://127.0.0.1:" + port + "/");
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
