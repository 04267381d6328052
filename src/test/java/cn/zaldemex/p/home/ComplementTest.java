/*
 * Drives the two supply forms against the stub server. A signed-in user picks photos through the
 * activity's picker, the NineBox uploads them, and submitting sends the entry. The test reads that
 * entry back as the last row of the server's complements or goods_images table. Each test signs in
 * first, and the @After hook clears the stored user so no sign-in leaks into other tests.
 * pickPhoto works only once the activity is set up, since it answers the picker intent the
 * activity starts.
 */
package cn.zaldemex.p.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.ComplementActivity;
import cn.zaldemex.p.activity.home.ComplementImageActivity;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.view.uplodadimg.NineBox;
import stubserver.StubServer;

/**
 * Supplying a missing product (ComplementActivity, from a search with no result or a scan) and a
 * product's missing photo (ComplementImageActivity, from a detail without an image): the photos are
 * picked and uploaded, the entry is stored by the server; the form refuses to go without its
 * required title and two photos.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplementTest {

    @BeforeClass
    public static void server() {
        HomeTestSupport.startServer();
    }

    @After
    public void signOut() {
        // Runs after every test, whether it passed or failed, so the next test starts signed out.
        UserUtils.clearUserInfo();
    }

    private static void signIn() {
        // Logs in with a blocking call to the stub server and stores the returned result as the
        // current user, so the forms see a signed-in user.
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000001", "secret123").toBlocking().single().getResult());
    }

    /** Taps the box's add button and answers the picture picker with one picture. */
    private static void pickPhoto(Activity activity, NineBox box) throws Exception {
        File photo = File.createTempFile("complement", ".png");
        // An 8x8 image with default all-black pixels is enough, since only its file path goes back
        // to the activity.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The last child of the box is taken as its add button; clicking it starts the picker for
        // a result.
        box.getChildAt(box.getChildCount() - 1).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // Hands the picked path back under the picker's result key, as if the user had chosen that
        // file.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("intent_selected_picture", picked));
        // Waits until the box reports its uploads done, then pauses so the activity's own handling
        // of the result settles before the next step.
        HomeTestSupport.waitForFrames(box::allUploaded);
        HomeTestSupport.pause();
    }

    private static JsonObject lastRow(String table) {
        // The newest row, which is the one the preceding submit appended.
        return StubServer.table(table).get(StubServer.table(table).size() - 1);
    }

    @Test
    public void productEntryWithTwoPhotosIsStored() throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplementActivity.class)
                .putExtra("goodsTitle", "山茶花修护面霜").putExtra("source", 4);
        Activity activity = Robolectric.buildActivity(ComplementActivity.class, intent).setup().get();
        HomeTestSupport.pause();
        pickPhoto(activity, activity.findViewById(R.id.image_upload1));
        pickPhoto(activity, activity.findViewById(R.id.image_upload2));
        activity.findViewById(R.id.tv_submit).performClick();
        // The activity finishing is taken as the sign that the submit went through.
        HomeTestSupport.waitForFrames(activity::isFinishing);
        JsonObject stored = lastRow("complements");
        // The title passed in as goodsTitle comes back stored under standard.
        assertEquals("山茶花修护面霜", stored.get("standard").getAsString());
        assertTrue(!stored.get("img2").getAsString().isEmpty());
    }

    @Test
    public void entryWithoutPhotosIsRefused() throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplementActivity.class)
                .putExtra("goodsTitle", "山茶花修护面霜").putExtra("source", 4);
        Activity activity = Robolectric.buildActivity(ComplementActivity.class, intent).setup().get();
        HomeTestSupport.pause();
        // The count is taken before the click so a refused submit can be shown to have stored
        // nothing.
        int before = StubServer.table("complements").size();
        activity.findViewById(R.id.tv_submit).performClick();
        // Asserted straight after the click, with no wait, so the refusal must come at once.
        assertEquals("啊哦～你还没有上传相关“必选项”呢", ShadowToast.getTextOfLatestToast());
        assertEquals(before, StubServer.table("complements").size());
    }

    @Test
    public void productPhotoIsStored() throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplementImageActivity.class)
                .putExtra("productId", "104");
        Activity activity = Robolectric.buildActivity(ComplementImageActivity.class, intent).setup().get();
        HomeTestSupport.pause();
        pickPhoto(activity, activity.findViewById(R.id.image_upload));
        activity.findViewById(R.id.tv_submit).performClick();
        // The goodsId check matches the productId extra 104, so a row left by another test does
        // not satisfy the wait.
        HomeTestSupport.waitForFrames(() -> !StubServer.table("goods_images").isEmpty()
                && lastRow("goods_images").get("goodsId").getAsInt() == 104);
        assertTrue(!lastRow("goods_images").get("image").getAsString().isEmpty());
    }
}
