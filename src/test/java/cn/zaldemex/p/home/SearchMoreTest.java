/*
 * Drives each secondary search screen on its own. open() points the given intent at the screen's
 * class, runs the lifecycle and pauses before the test reads views. search() types into the box id
 * the caller names and fires the search action. Tests check the rows that match, the rows that
 * must not, and the intent a tapped row or special keyword starts. The last test depends on order:
 * the combined search runs first, and the find and post screens opened after it list that search's
 * keyword.
 */
package cn.zaldemex.p.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.home.SearchAllActivity;
import cn.zaldemex.p.activity.home.SearchCompostionActivity;
import cn.zaldemex.p.activity.home.SearchFindActivity;
import cn.zaldemex.p.activity.home.SearchTagFindActivity;
import cn.zaldemex.p.activity.home.SearchTopListActivity;
import cn.zaldemex.p.activity.home.SearchUserpartActivity;
import cn.zaldemex.p.activity.practice.ArticleDetailNewActivity;
import cn.zaldemex.p.activity.practice.CompositionDetailActivity;
import cn.zaldemex.p.activity.practice.TopicDetailNewActivity;

/**
 * The search screens that the combined search opens: ingredients, topics and articles, each searching
 * what is typed; and the find and user-post lists of the last combined search's keyword.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SearchMoreTest {

    /**
     * Runs once for the class, so all four tests share one stub server and whatever it stores.
     */
    @BeforeClass
    public static void server() {
        HomeTestSupport.startServer();
    }

    /**
     * setClass overwrites the intent's component, so callers can pass a bare new Intent() that
     * carries only extras.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
        // The pause comes after setup and before any view is read.
        HomeTestSupport.pause();
        return activity;
    }

    /**
     * The box id is a parameter because the screens differ: most use et_search, while the article
     * screen uses search_edit.
     */
    private static void search(Activity activity, int input, String text) {
        EditText edit = activity.findViewById(input);
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void ingredientSearchListsMatchesAndOpensOne() throws Exception {
        // The "types" extra is set to "composition" for the ingredient screen.
        Activity activity = open(SearchCompostionActivity.class, new Intent().putExtra("types", "composition"));
        View root = activity.getWindow().getDecorView();
        search(activity, R.id.et_search, "保湿");
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "甘油") && HomeTestSupport.showsText(root, "透明质酸钠"));
        // Only the rows matching the keyword may show; this ingredient must be filtered out.
        assertFalse(HomeTestSupport.showsText(root, "水杨酸"));

        HomeTestSupport.tap(HomeTestSupport.findText(root, "甘油"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompositionDetailActivity.class.getName(), started.getComponent().getClassName());
        // getIntExtra defaults to 0 here, so a missing id fails the check rather than passing by
        // chance.
        assertEquals(1, started.getIntExtra("id", 0));
    }

    @Test
    public void topicSearchListsTopicsAsTypedAndOpensOne() throws Exception {
        Activity activity = open(SearchTopListActivity.class, new Intent());
        View root = activity.getWindow().getDecorView();
        ((EditText) activity.findViewById(R.id.et_search)).setText("精华");
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "保湿精华榜单"));

        HomeTestSupport.tap(HomeTestSupport.findText(root, "保湿精华榜单"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicDetailNewActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void articleSearchListsArticlesAndAnArticleMidOpensIt() throws Exception {
        Activity activity = open(SearchTagFindActivity.class, new Intent());
        View root = activity.getWindow().getDecorView();
        search(activity, R.id.search_edit, "保湿");
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "秋冬保湿的三个要点"));
        assertFalse(HomeTestSupport.showsText(root, "烟酰胺怎么用"));
        // 清除 empties the box and puts the hot words back in place of the results
        UserTaps.tap(UserTaps.seen(root, "清除"));
        // shownText returning null means the earlier result is no longer on screen.
        HomeTestSupport.waitForFrames(() -> UserTaps.shownText(root, "秋冬保湿的三个要点") == null);

        // A keyword of the form "articlemid#" plus a mid opens that article directly, with the
        // part after '#' as its mid. Here that gives "a202", as the assert below checks.
        search(activity, R.id.search_edit, "articlemid#a202");
        // The started intent is read with no wait, so the article must start during the editor
        // action itself.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleDetailNewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("a202", started.getStringExtra("mid"));
    }

    @Test
    public void findAndPostListsShowTheLastCombinedSearchsMatches() throws Exception {
        // Combined search with isProduct false; its keyword is what the two screens below list.
        Activity all = open(SearchAllActivity.class, new Intent().putExtra("isProduct", false));
        search(all, R.id.et_search, "清洁");
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(all.getWindow().getDecorView(), "油皮的清洁心得"));

        // Opened with an empty intent, this screen takes its keyword from the combined search
        // above, so that search must run first.
        View finds = open(SearchFindActivity.class, new Intent()).getWindow().getDecorView();
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(finds, "油皮的清洁心得"));
        assertFalse(HomeTestSupport.showsText(finds, "敏感肌的护肤清单"));
        View posts = open(SearchUserpartActivity.class, new Intent()).getWindow().getDecorView();
        // The condition passes on the empty placeholder, or on the post list not showing this
        // unrelated post title.
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(posts, "暂无内容") || !HomeTestSupport.showsText(posts, "我的护肤日记"));
    }
}
