/*
 * Static helpers shared by the rest tests: they start the server, draw a barcode image for the
 * camera code to read, and poll a condition while turning the main looper.
 */
package cn.zaldemex.p.rest;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import java.io.File;
import java.io.FileOutputStream;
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

    /**
     * startFresh returns the port the server listens on, and the base URL, ending in a slash, is
     * published as the system property api.base.url.
     */
    static void startServer() {
        int port = StubServer.startFresh();
        System.setProperty("api.base.url", "http://127.0.0.1:" + port + "/");
    }

    /** A 720x1280 camera frame (PNG) with the EAN-13 barcode of the 12 digits in its middle. */
    static void barcodeFrame(File file, String digits) throws Exception {
        // The matrix is at least 300x120. Each module becomes one pixel, black where it is set and
        // white elsewhere, and the bars are centred in the white frame; a 300-wide matrix starts
        // at x=210.
        BitMatrix code = new EAN13Writer().encode(digits, BarcodeFormat.EAN_13, 300, 120);
        Bitmap frame = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.WHITE);
        Bitmap bars = Bitmap.createBitmap(code.getWidth(), code.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < code.getWidth(); x++) {
            for (int y = 0; y < code.getHeight(); y++) {
                bars.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        new Canvas(frame).drawBitmap(bars, (720 - code.getWidth()) / 2f, (1280 - code.getHeight()) / 2f, null);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the bars keep their sharp black and white edges.
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Polls up to 750 times, about 15 s of looper time and 15 s of real time. Each round advances
     * the looper clock 20 ms before it checks, so tasks that are due have run, then sleeps 20 ms
     * so worker threads can move on. Throws AssertionError if the condition never holds.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
