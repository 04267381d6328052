/*
 * Checks the older profile screen, the points store and a few display-only pages through
 * Robolectric. Sign-in state is set up either with MineTestSupport.signInNewUser under a test's
 * own number (90, 91, 97) or with a direct API login saved by UserUtils. The avatar and store
 * tests run with native graphics so that drawn pixels can be read back. The layout checks compare
 * on-screen rectangles returned by UserTaps.place.
 */
package cn.zaldemex.p.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import cn.zaldemex.app.utils.PhotoHelper;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.StartApp;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.mine.IntagralProductDetailActivity;
import cn.zaldemex.p.activity.mine.IntegralRecordsActivity;
import cn.zaldemex.p.activity.mine.IntegralStoreActivity;
import cn.zaldemex.p.activity.mine.LoginActivity;
import cn.zaldemex.p.activity.mine.LoginNewActivity;
import cn.zaldemex.p.activity.mine.MineActivity;
import cn.zaldemex.p.activity.mine.MlxxWeChatActivity;
import cn.zaldemex.p.activity.mine.ProductQuestionActivity;
import cn.zaldemex.p.activity.mine.QaActivity;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;

/**
 * The older profile screen (account info, sign-in prompt, avatar), the points store, and the pages
 * that only show something.
 */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    @BeforeClass
    public static void server() {
        MineTestSupport.startServer();
    }

    @Test
    public void profileShowsSignInUntilSignedIn() throws Exception {
        // Starts signed out, so the page opens with the sign-in prompt and without the user block.
        UserUtils.logoutUser();
        MineActivity page = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertTrue(page.findViewById(R.id.tab04_login_txt).isShown());
        assertFalse(page.findViewById(R.id.user_info_layout).isShown());
        page.findViewById(R.id.tab04_login_txt).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        MineTestSupport.signInNewUser(90, "13700000090");
        // Posting code 0 on RxBus after the sign-in is what the open page is expected to react to.
        // The test then waits for the user block to show.
        RxBus.getInstance().post(0, new RxBusBaseMessage());
        MineTestSupport.waitFor(() -> page.findViewById(R.id.user_info_layout).isShown());
        assertFalse(page.findViewById(R.id.tab04_login_txt).isShown());
        assertEquals("用户90", ((TextView) page.findViewById(R.id.tv_nickname)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void profileShowsNewMessages() throws Exception {
        MineTestSupport.signInNewUser(97, "13700000097");
        // Puts two unread messages on the server record, then signs in again so that the saved
        // user info carries them.
        MineTestSupport.serverUser(97).addProperty("newMsgNum", 2);
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13700000097", "start123").toBlocking().single().getResult());
        MineActivity page = Robolectric.buildActivity(MineActivity.class).setup().get();
        // The count 2 must be seen on the page, and the latest dialog must tell of new messages.
        UserTaps.seen(page.getWindow().getDecorView(), "2");
        assertTrue(UserTaps.showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "你有新的消息，可在消息中心查看"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changeAvatar() throws Exception {
        MineTestSupport.signInNewUser(91, "13700000091");
        // Storage and camera permissions are granted up front, so the avatar flow proceeds without
        // asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MineActivity page = Robolectric.buildActivity(MineActivity.class).setup().get();
        UserTaps.tap(page.findViewById(R.id.iv_my_img));
        // tv_second in the dialog starts a picker for a result. Its reply with a content Uri leads
        // the page to start a second activity, the crop.
        UserTaps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_second));
        ShadowActivity.IntentForResult album = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/2")));
        ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
        // A 300×300 image of one colour, so any pixel of the shown avatar can be compared with it.
        Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.rgb(0x30, 0x90, 0x60));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        cropped.compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] picture = png.toByteArray();
        // The cropped picture is written to PhotoHelper.croppedImagePath before the crop's empty
        // result is delivered.
        Files.write(new File(PhotoHelper.croppedImagePath).toPath(), picture);
        shadowOf(page).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        MineTestSupport.waitFor(() -> MineTestSupport.serverUser(91).has("headimgurl")
                && MineTestSupport.serverUser(91).get("headimgurl").getAsString().startsWith(System.getProperty("api.base.url") + "uploads/"));
        // the avatar's address serves the picture uploaded
        try (InputStream in = new URL(MineTestSupport.serverUser(91).get("headimgurl").getAsString()).openStream()) {
            // The served bytes must equal the PNG written, so the picture reached the server byte
            // for byte.
            assertArrayEquals(picture, in.readAllBytes());
        }
        // the page shows the avatar decoded from the bytes the server serves
        View avatar = page.findViewById(R.id.iv_my_img);
        // The bitmap has the view's size. The view is redrawn on each check until its centre pixel
        // has the picture's colour, which happens once the image is loaded.
        Bitmap drawn = Bitmap.createBitmap(avatar.getWidth(), avatar.getHeight(), Bitmap.Config.ARGB_8888);
        MineTestSupport.waitFor(() -> {
            avatar.draw(new Canvas(drawn));
            return UserTaps.shown(avatar) && drawn.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 2) == Color.rgb(0x30, 0x90, 0x60);
        });
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pointsStoreListsProducts() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000002", "pass456").toBlocking().single().getResult());
        MainActivity main = StartApp.launchToMain();
        // openMyTab returns a view showing the 积分商城 entry. Tapping it records the store's intent
        // on the main activity, which is used to build the store.
        UserTaps.tapText(MyTabTest.openMyTab(main, "积分商城"), "积分商城");
        IntegralStoreActivity store = Robolectric.buildActivity(IntegralStoreActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View screen = store.getWindow().getDecorView();
        RecyclerView list = store.findViewById(R.id.recycler_view);
        // Waits until both the product name and the balance 40 are shown before any layout checks.
        MineTestSupport.waitFor(() -> UserTaps.showsText(list, "氨基酸洁面小样") && UserTaps.showsText(list, "40"));
        assertTrue(UserTaps.showsText(list, "300积分"));
        // the title bar at the top: back, the title and 积分记录 in one row above the list
        Rect back = UserTaps.place(store.findViewById(R.id.iv_back));
        Rect title = UserTaps.place(UserTaps.shownText(screen, "积分商城"));
        TextView records = UserTaps.shownText(screen, "积分记录");
        Rect right = UserTaps.place(records);
        // The title must sit near the top, with its top under 100 px, and end above the list.
        assertTrue(title.top < 100 && title.bottom <= UserTaps.place(list).top);
        // Centres within 4 px of each other put back, title and 积分记录 in one row. Back must end
        // left of the title's centre, and 积分记录 must start right of it.
        assertTrue(Math.abs(back.centerY() - title.centerY()) < 4 && Math.abs(right.centerY() - title.centerY()) < 4);
        assertTrue(back.right <= title.centerX() && title.centerX() < right.left);
        // 积分记录 reads against the bar behind it
        Bitmap drawn = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(drawn));
        // Compares the luminance of the pixel 2 px inside the label's left edge, at its middle
        // height, with that of the text colour. On the 0 to 1 scale, the two must differ by more
        // than 0.4.
        assertTrue(Math.abs(Color.luminance(drawn.getPixel(right.left + 2, right.centerY())) - Color.luminance(records.getCurrentTextColor())) > 0.4);
        // the balance beside its word
        Rect word = UserTaps.place(UserTaps.shownText(list, "我的积分"));
        Rect points = UserTaps.place(UserTaps.shownText(list, "40"));
        // The 40 must share a row with 我的积分, lie right of it and leave a gap under 40 px.
        assertTrue(Math.abs(word.centerY() - points.centerY()) < 4 && word.right <= points.left && points.left - word.right < 40);

        UserTaps.tapText(list, "氨基酸洁面小样");
        Intent detail = shadowOf(store).getNextStartedActivity();
        assertEquals(IntagralProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Tapping the product passes its goods number G1002 to the detail page as the goodsNo
        // extra.
        assertEquals("G1002", detail.getStringExtra("goodsNo"));
        UserTaps.tap(records);
        assertEquals(IntegralRecordsActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pointsStoreProductNeedsSignIn() throws Exception {
        UserUtils.logoutUser();
        IntegralStoreActivity store = Robolectric.buildActivity(IntegralStoreActivity.class).setup().get();
        RecyclerView list = store.findViewById(R.id.recycler_view);
        MineTestSupport.waitFor(() -> MineTestSupport.showsText(list, "保湿面膜体验装"));
        // Signed out, a tap on the item view that holds the name starts the sign-in screen instead
        // of the detail page.
        list.findContainingItemView(MineTestSupport.findText(list, "保湿面膜体验装")).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void infoPagesShow() {
        MlxxWeChatActivity weChat = Robolectric.buildActivity(MlxxWeChatActivity.class).setup().get();
        assertTrue(MineTestSupport.showsText(weChat.getWindow().getDecorView(), "官方微信"));
        // The QR image view must have a drawable set.
        assertNotNull(((ImageView) weChat.findViewById(R.id.iv_qrcode)).getDrawable());

        QaActivity qa = Robolectric.buildActivity(QaActivity.class).setup().get();
        assertTrue(MineTestSupport.showsText(qa.getWindow().getDecorView(), "Q&A"));
        // These two pages are only checked to build and show their content view.
        for (Class<? extends Activity> page : new Class[]{ProductQuestionActivity.class, LoginNewActivity.class}) {
            View root = Robolectric.buildActivity(page).setup().get().findViewById(android.R.id.content);
            assertTrue(root.isShown());
        }
    }
}
