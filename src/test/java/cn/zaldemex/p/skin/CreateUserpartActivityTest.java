package cn.zaldemex.p.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.practice.ChooseTagActivity;
import cn.zaldemex.p.activity.skin.CreateUserpartActivity;
import stubserver.StubServer;

/**
 * Writing a post for a topic: a cover, a title and some text are needed (each missing one is refused in
 * that order); the picked cover is cropped and uploaded, and "next" keeps the post and opens the tag step.
 * Leaving an unfinished post can keep it as a draft, which fills the page when it opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateUserpartActivityTest {

    @BeforeClass
    public static void server() {
        SkinTestSupport.startServer();
    }

    @Test
    public void coverTitleAndTextLeadToTheTagStep() throws Exception {
        SkinTestSupport.signIn();
        // as a topic page's "write" button builds it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateUserpartActivity.class)
                .putExtra("type", 1).putExtra("p_entity_id", 205);
        CreateUserpartActivity post = Robolectric.buildActivity(CreateUserpartActivity.class, intent).setup().get();
        next(post);
        assertEquals("请先设置封面", ShadowToast.getTextOfLatestToast());

        // the cover: pick a photo (with no crop app here the picked photo is the crop), it is uploaded
        Thread.sleep(600);
        post.findViewById(R.id.iv_create_userpart).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_second).performClick();
        Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
        int uploads = StubServer.table("uploads").size();
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(post))));
        SkinTestSupport.waitFor(() -> StubServer.table("uploads").size() == uploads + 1
                && post.findViewById(R.id.tv_change_photo).getVisibility() == View.VISIBLE);

        Thread.sleep(600);
        next(post);
        assertEquals("请先填写心得标题", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.et_title)).setText("我的护肤日记");
        Thread.sleep(600);
        next(post);
        assertEquals("请输入心得内容", ShadowToast.getTextOfLatestToast());

        firstEdit(post.findViewById(R.id.rich_editor)).setText("秋冬换了保湿精华，脸不再紧绷。");
        Thread.sleep(600);
        next(post);
        Intent tags = SkinTestSupport.started(post, ChooseTagActivity.class);
        assertEquals(205, tags.getIntExtra("p_entity_id", 0));
    }

    @Test
    public void unfinishedPostIsKeptAsADraft() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateUserpartActivity.class)
                .putExtra("type", 1).putExtra("p_entity_id", 205);
        CreateUserpartActivity post = Robolectric.buildActivity(CreateUserpartActivity.class, intent).setup().get();
        ((EditText) post.findViewById(R.id.et_title)).setText("换季护肤");
        firstEdit(post.findViewById(R.id.rich_editor)).setText("先停用去角质产品。");
        post.findViewById(R.id.ib_base_back).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(post.isFinishing());

        // opened again (the draft offer's "load" opens the same page), the draft fills it
        CreateUserpartActivity again = Robolectric.buildActivity(CreateUserpartActivity.class, intent).setup().get();
        assertEquals("换季护肤", ((EditText) again.findViewById(R.id.et_title)).getText().toString());
        assertEquals("先停用去角质产品。", firstEdit(again.findViewById(R.id.rich_editor)).getText().toString());
    }

    /** A product card in a draft keeps its alias line when the reopened draft is kept again. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void productCardKeepsItsAliasWhenTheDraftIsKeptAgain() throws Exception {
        // a draft with a product card, as the editor keeps it when a product is put in the text
        SpUtils.putString("create_title", "保湿精华试用");
        SpUtils.putString("create_details", "[{\"type\":\"1\",\"tname\":\"goods\",\"id\":\"101\","
                + "\"title\":\"水润坊 玻尿酸保湿精华\",\"alias\":\"保湿精华\",\"image\":\"goods/101.jpg\"}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateUserpartActivity.class)
                .putExtra("type", 1).putExtra("p_entity_id", 205);
        CreateUserpartActivity post = Robolectric.buildActivity(CreateUserpartActivity.class, intent).setup().get();
        UserTaps.seen(post.getWindow().getDecorView(), "保湿精华");
        UserTaps.tap(post.findViewById(R.id.ib_base_back));
        UserTaps.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(post.isFinishing());

        CreateUserpartActivity again = Robolectric.buildActivity(CreateUserpartActivity.class, intent).setup().get();
        UserTaps.seen(again.getWindow().getDecorView(), "水润坊 玻尿酸保湿精华");
        UserTaps.seen(again.getWindow().getDecorView(), "保湿精华");
    }

    private static void next(Activity post) {
        post.findViewById(R.id.tv_base_right_two).performClick();
    }

    private static File photo(Activity activity) throws Exception {
        File f = new File(activity.getCacheDir(), "cover.png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }

    private static EditText firstEdit(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }
}
