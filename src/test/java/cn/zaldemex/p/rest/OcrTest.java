package cn.zaldemex.p.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.StartApp;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.all.CaptureActivity;
import cn.zaldemex.p.activity.all.CaptureCuterActivity;
import cn.zaldemex.p.activity.all.CaputureOCRResultActivity;
import cn.zaldemex.p.activity.home.HealthProductDetailActivity;
import cn.zaldemex.p.activity.home.ProductCommentListActivity;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.module.qrcode.camera.CameraManager;
import stubserver.StubServer;

/**
 * Text recognition, from the start: home's scan -> 拍配料表 -> the shutter -> 确定 on the crop screen.
 * The server reads the photo's words (tesseract); the goods and health products that they name are
 * listed, a health product opens its own page, and a photo with no words keeps the toast.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OcrTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void server() {
        RestTestSupport.startServer();
    }

    @After
    public void noCamera() {
        System.clearProperty(CameraManager.FRAME_PROPERTY);
    }

    /** A 720x1280 camera frame (PNG): the lines in large black letters on white. */
    private File frame(String... lines) throws Exception {
        Bitmap frame = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(80);
        for (int i = 0; i < lines.length; i++) {
            new Canvas(frame).drawText(lines[i], 100, 560 + 100 * i, paint);
        }
        File file = folder.newFile("frame.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Signed in, from the start: the camera sees the frame; taps scan, 拍配料表, the shutter and 确定. */
    private CaptureCuterActivity photograph(File frame) throws Exception {
        System.setProperty(CameraManager.FRAME_PROPERTY, frame.getPath());
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000001", "secret123").toBlocking().single().getResult());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = StartApp.launchToMain();
        UserTaps.tap(main.findViewById(R.id.iv_home_scan));
        Intent next = started(CaptureActivity.class);

        // the scan line repeats forever: frames follow the looper's clock
        ShadowChoreographer.setPaused(true);
        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // laid out
        // the host creates the preview surface
        SurfaceView preview = scan.findViewById(R.id.capture_preview);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
            callback.surfaceChanged(preview.getHolder(), 0, 720, 1280);
        }
        UserTaps.tapText(scan.getWindow().getDecorView(), "拍配料表");
        RestTestSupport.waitFor(() -> UserTaps.shown(scan.findViewById(R.id.take_photo_button)));
        UserTaps.tap(scan.findViewById(R.id.take_photo_button));
        CaptureCuterActivity cutter = Robolectric.buildActivity(CaptureCuterActivity.class, started(CaptureCuterActivity.class)).setup().get();
        View cut = cutter.getWindow().getDecorView();
        Canvas screen = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
        // the screen draws, as a device's does: the crop frame sets its rectangle as it draws
        RestTestSupport.waitFor(() -> {
            cut.draw(screen);
            return UserTaps.showsText(cut, "确定");
        });
        UserTaps.tapText(cut, "确定");
        RestTestSupport.waitFor(() -> cutter.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        return cutter;
    }

    /**
     * Waits until the screen of the class is started; what else starts meanwhile (the start's ad
     * opening home again at the end of its countdown) is passed over.
     */
    private static Intent started(Class<?> screen) throws Exception {
        Intent[] next = new Intent[1];
        RestTestSupport.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && new ComponentName(RuntimeEnvironment.getApplication(), screen).equals(next[0].getComponent()));
        return next[0];
    }

    /** A reader's comment on the health product, so that its page lists one. */
    private static void comment(int id, int productId, String content) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("type", "health_products");
        c.addProperty("entityId", productId);
        c.addProperty("pid", 0);
        c.addProperty("userId", 2);
        c.addProperty("content", content);
        c.addProperty("score", 5);
        c.addProperty("likeNum", 0);
        c.addProperty("createStamp", 1700000900L);
        StubServer.table("comments").add(c);
    }

    /** Opens the health page that the tap started, once the product has loaded. */
    private static HealthProductDetailActivity healthPage(String title) throws Exception {
        HealthProductDetailActivity page = Robolectric.buildActivity(HealthProductDetailActivity.class, started(HealthProductDetailActivity.class)).setup().get();
        View root = page.getWindow().getDecorView();
        // the header with the picture is added when the product has loaded
        RestTestSupport.waitFor(() -> UserTaps.showsText(root, title) && UserTaps.shown(root.findViewById(R.id.iv_product)));
        return page;
    }

    /**
     * The title bar at the top (back, title and share in one row), the list under it and the bar at the
     * foot (添加收藏 and 去评论 side by side); 查看全部点评 opens the product's comments.
     */
    private static void healthPageStands(View page, String comment) throws Exception {
        Rect back = UserTaps.place(page.findViewById(R.id.iv_back));
        Rect title = UserTaps.place(page.findViewById(R.id.tv_title));
        Rect share = UserTaps.place(page.findViewById(R.id.iv_share));
        Rect list = UserTaps.place(page.findViewById(R.id.recycler_view));
        String top = back + " " + title + " " + share + " " + list;
        assertTrue(top, back.left == 0 && share.right == page.getWidth() && title.bottom <= list.top && back.bottom <= list.top);
        assertTrue(top, back.contains(back.centerX(), title.centerY()) && share.contains(share.centerX(), title.centerY()));
        Rect like = UserTaps.place(page.findViewById(R.id.tv_bottom_like));
        Rect comments = UserTaps.place(page.findViewById(R.id.tv_bottom_comment));
        String foot = list + " " + like + " " + comments;
        assertTrue(foot, list.bottom <= like.top && like.bottom == page.getHeight());
        assertTrue(foot, like.top == comments.top && like.right <= comments.left);

        // once its comments have loaded
        RestTestSupport.waitFor(() -> UserTaps.showsText(page, "评论(1)"));
        UserTaps.tapText(page, "查看全部点评");
        View list2 = Robolectric.buildActivity(ProductCommentListActivity.class, started(ProductCommentListActivity.class)).setup().get().getWindow().getDecorView();
        RestTestSupport.waitFor(() -> UserTaps.showsText(list2, comment));
    }

    /** The value stands in the word's row, right of it. */
    private static void beside(View page, String word, String value) {
        Rect w = UserTaps.place(UserTaps.shownText(page, word));
        Rect v = UserTaps.place(UserTaps.shownText(page, value));
        assertTrue(word + " " + w + " / " + value + " " + v, v.left >= w.right && Math.abs(v.top - w.top) < w.height() / 2);
    }

    @Test
    public void namesInThePhotoListTheirGoods() throws Exception {
        comment(9601, 502, "胶囊不大，好吞。");
        comment(9602, 501, "酸甜，好入口。");
        photograph(frame("补水面霜", "PureLab", "鱼油", "维C片"));
        Intent next = started(CaputureOCRResultActivity.class);
        View result = Robolectric.buildActivity(CaputureOCRResultActivity.class, next).setup().get().getWindow().getDecorView();
        RestTestSupport.waitFor(() -> UserTaps.showsText(result, "水润坊 补水面霜")
                && UserTaps.showsText(result, "清研 烟酰胺亮肤精华") && UserTaps.showsText(result, "清研 水杨酸净肤水"));
        assertFalse(UserTaps.showsText(result, "晨露 植萃洁面乳"));

        // a health product that the photo names opens its own page, with its picture, each value beside its word
        View list = result.findViewById(R.id.result_list);
        RestTestSupport.waitFor(() -> {
            list.scrollBy(0, 100);
            return UserTaps.showsText(result, "海滨 鱼油软胶囊") && UserTaps.showsText(result, "康源 维生素C片");
        });
        UserTaps.tapText(result, "海滨 鱼油软胶囊");
        HealthProductDetailActivity fishOil = healthPage("海滨 鱼油软胶囊");
        View page = fishOil.getWindow().getDecorView();
        assertTrue(page.findViewById(R.id.iv_product).getWidth() >= 100 * page.getResources().getDisplayMetrics().density);
        beside(page, "产品规格:", "100粒/瓶");
        beside(page, "食用方法及食用量:", "每日两次，每次一粒。");
        beside(page, "主要原料:", "鱼油、明胶、甘油");
        healthPageStands(page, "胶囊不大，好吞。");
        UserTaps.tap(page.findViewById(R.id.iv_back));
        RestTestSupport.waitFor(fishOil::isFinishing);

        // back on the list, the table form's page lists its ingredients beside 主要原料:, one under another
        UserTaps.tapText(result, "康源 维生素C片");
        View vitamin = healthPage("康源 维生素C片").getWindow().getDecorView();
        beside(vitamin, "份量:", "60");
        beside(vitamin, "使用剂量:", "1片");
        beside(vitamin, "主要原料:", "每片含量");
        Rect above = UserTaps.place(UserTaps.shownText(vitamin, "每片含量"));
        for (String row : new String[] {"维生素C 100mg", "淀粉 200mg", "其他成分"}) {
            Rect r = UserTaps.place(UserTaps.shownText(vitamin, row));
            assertTrue(row + " " + r, r.left == above.left && r.top >= above.bottom);
            above = r;
        }
        healthPageStands(vitamin, "酸甜，好入口。");
    }

    @Test
    public void photoWithNoWordsKeepsTheToast() throws Exception {
        photograph(frame());
        assertEquals("请选取商品名称区域", ShadowToast.getTextOfLatestToast());
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(new ComponentName(RuntimeEnvironment.getApplication(), CaputureOCRResultActivity.class), next.getComponent());
        }
    }
}
