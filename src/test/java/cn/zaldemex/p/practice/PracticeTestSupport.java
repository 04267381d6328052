package cn.zaldemex.p.practice;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.StartApp;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.home.SearchAllActivity;
import cn.zaldemex.p.activity.skin.AllCommentActivity;
import cn.zaldemex.p.http.api.ApiClient;
import stubserver.StubServer;

/**
 * Shared steps of the practice screen tests: the server stand-in in-process, waiting for a request's
 * answer on the main looper, and rows added to the server's seed tables.
 */
final class PracticeTestSupport {

    private PracticeTestSupport() {
    }

    static void startServer() {
        int port = StubServer.startFresh();
        System.setProperty("api.base.url", "http://127.0.0.1:" + port + "/");
    }

    /** Runs the main looper until the condition holds (the io thread answers in between). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Rows in an XRecyclerView (its adapter adds the headers and one footer). */
    static int rows(RecyclerView list, int headers) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - headers - 1;
    }

    /** Scrolls to the last row and lets the list settle, as a user's fling to the bottom does. */
    static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Whether a TextView under root shows the text (lists must be laid out first). */
    static boolean showsText(android.view.View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return true;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The TextView under root that shows the text, or null. */
    static android.widget.TextView findText(android.view.View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return (android.widget.TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.widget.TextView found = findText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The colour a user sees at the middle of the view, drawn as the screen draws it (needs native graphics). */
    static int middleColour(android.view.View view) {
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(drawn));
        return drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** Lays out an activity's window at phone size, as a visible screen is. */
    static android.view.View layOut(android.app.Activity activity) {
        android.view.View root = activity.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return root;
    }

    /** Turns a tab pager to position and returns the shown tab's list (id listId) once it holds rows, laid out. */
    static RecyclerView tabList(android.support.v4.app.FragmentActivity activity, int position, int listId) throws Exception {
        ((android.support.v4.view.ViewPager) activity.findViewById(cn.zaldemex.p.R.id.view_pager)).setCurrentItem(position);
        layOut(activity);
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f.getUserVisibleHint() && f.getView() != null && f.getView().findViewById(listId) != null
                        && rows((RecyclerView) f.getView().findViewById(listId), 0) > 0) {
                    list[0] = f.getView().findViewById(listId);
                    return true;
                }
            }
            return false;
        });
        list[0].measure(0, 0);
        list[0].layout(0, 0, 1080, 100000);
        return list[0];
    }

    /** An article row of the server's seed data. */
    static JsonObject article(int id, String type, String title, int tagId, long createStamp) {
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("mid", "a" + id);
        a.addProperty("type", type);
        a.addProperty("title", title);
        a.addProperty("content", title + "的内容");
        a.addProperty("imgSrc", "");
        a.addProperty("tagId", tagId);
        a.addProperty("authorId", 1);
        a.addProperty("likeNum", 0);
        a.addProperty("commentNum", 0);
        a.addProperty("createStamp", createStamp);
        return a;
    }

    /**
     * From the start, signed in: the home tab's search bar, then 综合搜索, the word typed and 搜索 tapped;
     * returns the search screen once it shows the text.
     */
    static SearchAllActivity searchFromTheStart(String word, String text) throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000002", "pass456").toBlocking().single().getResult());
        MainActivity main = StartApp.launchToMain();
        UserTaps.tap(main.findViewById(R.id.top_title_search));
        SearchAllActivity search = Robolectric.buildActivity(SearchAllActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        android.view.View root = search.getWindow().getDecorView();
        UserTaps.tapText(root, "综合搜索");
        android.widget.EditText input = search.findViewById(R.id.et_search);
        UserTaps.tap(input);
        input.setText(word);
        UserTaps.tap(search.findViewById(R.id.tv_search_title_search));
        UserTaps.seen(root, text);
        return search;
    }

    /** What the last tap on from opened: a screen of the class. */
    static android.content.Intent opened(android.app.Activity from, Class<?> screen) {
        android.content.Intent next = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** In the comment editor that the page opened: types the text, taps 提交 and waits for the editor to close. */
    static void writeComment(android.app.Activity page, String text) throws Exception {
        AllCommentActivity editor = Robolectric.buildActivity(AllCommentActivity.class, opened(page, AllCommentActivity.class)).setup().get();
        android.widget.EditText content = editor.findViewById(R.id.et_content);
        UserTaps.tap(content);
        content.setText(text);
        UserTaps.tapText(editor.getWindow().getDecorView(), "提交");
        waitFor(editor::isFinishing);
    }

    /** The comment that the server stored last: its entity's type and id, and its words. */
    static String lastComment() {
        JsonObject c = StubServer.table("comments").get(StubServer.table("comments").size() - 1);
        return c.get("type").getAsString() + " " + c.get("entityId").getAsInt() + " " + c.get("content").getAsString();
    }
}
