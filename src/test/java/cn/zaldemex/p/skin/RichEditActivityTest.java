/*
 * Drives the article editor, whose rich_editor holds the cover at child 0, the title at child 1
 * and the body at child 2. The first test taps "next" after each missing part to see each refusal
 * in turn, uploads a picked cover through the picture screen's result, and reads the article
 * handed to the tag step from its SendArticleBean extra. The second test types the title and body,
 * recreates the screen through the controller and checks both come back. The next() helper idles
 * the main looper after each tap, because the editor hands the title and body back with a delay.
 */
package cn.zaldemex.p.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.all.SelectPictureActivity;
import cn.zaldemex.p.activity.editrich.AddArticleTagActivity;
import cn.zaldemex.p.activity.skin.RichEditActivity;
import cn.zaldemex.p.bean.newbean.SendArticleBean;

/**
 * Writing an article: a cover, a title and a body are needed, each missing one refused in that order; the
 * picked cover is uploaded, and "next" hands the article on to the tag step.
 */
@RunWith(RobolectricTestRunner.class)
public class RichEditActivityTest {

    @BeforeClass
    public static void server() {
        SkinTestSupport.startServer();
    }

    @Test
    public void coverTitleAndBodyLeadToTheTagStep() throws Exception {
        SkinTestSupport.signIn();
        // as ArticleSender opens the editor for a new article
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), RichEditActivity.class.getName());
        RichEditActivity edit = Robolectric.buildActivity(RichEditActivity.class, intent).setup().get();
        next(edit);
        assertEquals("请上传封面", ShadowToast.getTextOfLatestToast());

        ViewGroup editor = edit.findViewById(R.id.rich_editor);
        editor.getChildAt(0).performClick();
        // Idling 100 ms of looper time lets the cover tap's posted work start the picture screen
        // before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(SelectPictureActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo(edit).getPath());
        // The picked file path goes back in a list under the picture screen's own extra key, as
        // that screen would return it.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(SelectPictureActivity.EXTRA_SELECTED_PICTURE, picked));
        // The cover counts as uploaded once the screen shows it as a URL under the stub server's
        // uploads path.
        SkinTestSupport.waitFor(() -> SkinTestSupport.showsText(edit, "封面：" + System.getProperty("api.base.url") + "uploads/"));

        Thread.sleep(600);
        next(edit);
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.getChildAt(1)).setText("干皮秋冬怎么选面霜");
        ((EditText) editor.getChildAt(2)).setText("<p>先看成分表里的保湿剂。</p>");
        Thread.sleep(600);
        next(edit);
        Intent tags = SkinTestSupport.started(edit, AddArticleTagActivity.class);
        // The tag step gets the whole article as one serializable SendArticleBean rather than
        // separate title and body extras.
        SendArticleBean article = (SendArticleBean) tags.getSerializableExtra("SendArticleBean");
        assertEquals("干皮秋冬怎么选面霜", article.getTitle());
        assertEquals("<p>先看成分表里的保湿剂。</p>", article.getDetails());
    }

    /** The system saves the screen's state in the background, kills it and restores it: the typed title and body come back. */
    @Test
    public void typedTitleAndBodyComeBackAfterTheScreenIsRestored() throws Exception {
        SkinTestSupport.signIn();
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), RichEditActivity.class.getName())
                .putExtra("SendArticleBean", new SendArticleBean());
        ActivityController<RichEditActivity> controller = Robolectric.buildActivity(RichEditActivity.class, intent).setup();
        ViewGroup editor = controller.get().findViewById(R.id.rich_editor);
        ((EditText) editor.getChildAt(1)).setText("干皮秋冬怎么选面霜");
        ((EditText) editor.getChildAt(2)).setText("<p>先看成分表里的保湿剂。</p>");

        // recreate() saves the instance state, destroys the activity and builds a new one from
        // that state; the 400 ms idle lets the restored fields fill before they are checked.
        RichEditActivity restored = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(SkinTestSupport.showsText(restored, "干皮秋冬怎么选面霜"));
        assertTrue(SkinTestSupport.showsText(restored, "<p>先看成分表里的保湿剂。</p>"));
    }

    /** "next" hands the title and body back 10 ms later. */
    private static void next(Activity edit) {
        edit.findViewById(R.id.tv_base_right_two).performClick();
        // Idling 20 ms of looper time is more than the 10 ms delay, so the toast or started
        // activity is there when the caller checks it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static File photo(Activity activity) throws Exception {
        // The same file name is reused, so each call overwrites the last 40 by 40 PNG.
        File f = new File(activity.getCacheDir(), "article_cover.png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }
}
