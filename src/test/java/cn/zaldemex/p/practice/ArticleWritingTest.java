/*
 * Publishes articles through the real screens and checks what the stub server stored in its
 * articles table. Both tests reach the create notice from different screens, then share
 * writeAndPublish. That helper chains the notice, editor and tag screens: next pulls each started
 * intent from the previous screen, and the following activity is built from it. The cover is
 * picked by answering the editor's picture request with a PNG the test writes. published and
 * article find a stored row by title, so each test's title must stay distinct.
 */
package cn.zaldemex.p.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.all.SelectPictureActivity;
import cn.zaldemex.p.activity.editrich.AddArticleTagActivity;
import cn.zaldemex.p.activity.editrich.RichEditCreateHelpActivity;
import cn.zaldemex.p.activity.practice.TopicDetailNewActivity;
import cn.zaldemex.p.activity.skin.RichEditActivity;
import cn.zaldemex.p.http.api.ApiClient;
import stubserver.StubServer;

/**
 * Writing an article, as a signed-in user taps it: the publish button's 写文章, or a topic's 参与; the
 * user notice comes first, then the editor (cover, title, body), then the tags, where publishing needs
 * a tag. The server stores the article; one written for a topic is listed on the topic.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleWritingTest {

    /**
     * Starts the shared stub server once for the class.
     */
    @BeforeClass
    public static void server() {
        PracticeTestSupport.startServer();
    }

    @Test
    public void publishButtonWritesAnArticle() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the publish button and advancing the looper two seconds lets anything the tap
        // posted with a delay run before 写文章 is looked up.
        UserTaps.tap(main.findViewById(R.id.image_bg));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        UserTaps.tapText(main.getWindow().getDecorView(), "写文章");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The notice is started by main itself, so main is the screen writeAndPublish reads
        // intents from.
        writeAndPublish(main, "敏感肌的修护心得");
        JsonObject stored = article("敏感肌的修护心得");
        assertEquals("article", stored.get("type").getAsString());
        // The body is stored exactly as typed, markup included.
        assertEquals("<p>敏感肌的修护心得：先停用刺激的产品。</p>", stored.get("content").getAsString());
    }

    @Test
    public void joiningATopicListsTheArticleOnIt() throws Exception {
        signIn();
        // Topic a205 is opened directly by its mid.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailNewActivity.class).putExtra("mid", "a205");
        TopicDetailNewActivity topic = Robolectric.buildActivity(TopicDetailNewActivity.class, intent).setup().get();
        PracticeTestSupport.waitFor(() -> UserTaps.showsText(topic.getWindow().getDecorView(), "秋冬保湿的三个要点"));
        // Tapping join starts the notice from the topic screen, which writeAndPublish then reads.
        UserTaps.tap(topic.findViewById(R.id.join_layout));

        writeAndPublish(topic, "保湿精华怎么叠");
        assertEquals(1, article("保湿精华怎么叠").get("tagId").getAsInt()); // 保湿精华榜单's tag
        // A fresh topic screen built from the same intent must list the new article.
        TopicDetailNewActivity again = Robolectric.buildActivity(TopicDetailNewActivity.class, intent).setup().get();
        PracticeTestSupport.waitFor(() -> UserTaps.showsText(again.getWindow().getDecorView(), "保湿精华怎么叠"));
    }

    /**
     * Stores the first stub user as signed in; both tests call it before any screen is built.
     */
    private static void signIn() {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000001", "secret123").toBlocking().single().getResult());
    }

    /** From the screen that opened the notice: confirm it, write cover, title and body, pick a tag and publish. */
    private static void writeAndPublish(Activity from, String title) throws Exception {
        // The notice must be opened from the screen passed in; its help text is checked before it
        // is confirmed.
        RichEditCreateHelpActivity notice = Robolectric.buildActivity(RichEditCreateHelpActivity.class,
                next(from, RichEditCreateHelpActivity.class)).setup().get();
        TextView help = notice.findViewById(R.id.tv_help_content);
        assertTrue(UserTaps.shown(help) && help.getText().toString().startsWith("1. 发布的内容须为原创"));
        UserTaps.tap(notice.findViewById(R.id.tv_confirm));
        RichEditActivity edit = Robolectric.buildActivity(RichEditActivity.class, next(notice, RichEditActivity.class)).setup().get();

        ViewGroup editor = edit.findViewById(R.id.rich_editor);
        // The editor's first child is the cover row; tapping it asks for a picture for a result.
        UserTaps.tap(editor.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The pending request's own intent is reused below so the result matches that request.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo(edit).getPath());
        // Delivers one picked path as a RESULT_OK answer under the picture screen's extra key.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(SelectPictureActivity.EXTRA_SELECTED_PICTURE, picked));
        // The cover row's text starting with 封面： shows the picked picture was taken in.
        PracticeTestSupport.waitFor(() -> ((TextView) editor.getChildAt(0)).getText().toString().startsWith("封面："));
        ((EditText) editor.getChildAt(1)).setText(title);
        ((EditText) editor.getChildAt(2)).setText("<p>" + title + "：先停用刺激的产品。</p>");
        // The top-right action leads on to the tag screen; 20 ms of looper time lets that start
        // run.
        UserTaps.tap(edit.findViewById(R.id.tv_base_right_two));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));

        AddArticleTagActivity tags = Robolectric.buildActivity(AddArticleTagActivity.class, next(edit, AddArticleTagActivity.class)).setup().get();
        ViewGroup hotTags = tags.findViewById(R.id.hot_tag_flow);
        // The hot tags load asynchronously; the test waits for at least one to be shown.
        PracticeTestSupport.waitFor(() -> UserTaps.shown(hotTags) && hotTags.getChildCount() > 0);
        UserTaps.tap(tags.findViewById(R.id.tv_add_tag_commit)); // no tag yet: nothing is sent
        // A real sleep gives any send time to reach the server, so the negative check below can't
        // pass merely by running too early.
        Thread.sleep(300);
        assertFalse(published(title));
        // Picking the first hot tag is enough for the commit to go through.
        UserTaps.tap(hotTags.getChildAt(0));
        UserTaps.tap(tags.findViewById(R.id.tv_add_tag_commit));
        PracticeTestSupport.waitFor(() -> published(title));
    }

    /** The next screen of the type that the activity starts, waiting for it. */
    private static Intent next(Activity from, Class<?> type) throws Exception {
        Intent[] found = new Intent[1];
        PracticeTestSupport.waitFor(() -> {
            Intent started;
            // Takes every intent started so far and keeps the last one of the wanted type; others
            // are discarded. If a login screen and then the notice were started, only the notice
            // is kept.
            while ((started = shadowOf(from).getNextStartedActivity()) != null) {
                if (started.getComponent() != null && type.getName().equals(started.getComponent().getClassName())) {
                    found[0] = started;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Writes a 40x40 ARGB PNG to a fixed name in the cache directory, overwriting it on each call.
     */
    private static File photo(Activity activity) throws Exception {
        File f = new File(activity.getCacheDir(), "article_cover.png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }

    private static boolean published(String title) {
        return article(title) != null;
    }

    private static JsonObject article(String title) {
        for (JsonObject a : StubServer.table("articles")) {
            // Rows without a title compare as an empty string, so they never match a non-empty
            // title.
            if (title.equals(a.has("title") ? a.get("title").getAsString() : "")) {
                return a;
            }
        }
        // null when no row matches; published relies on this.
        return null;
    }
}
