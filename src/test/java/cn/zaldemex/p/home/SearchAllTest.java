/*
 * Exercises the search page, SearchAllActivity, under Robolectric against the server started once
 * for the class. Most tests open it through open(), whose flag picks the product or the combined
 * tab, then type into et_search or tap entries and read the Intent the page started with
 * getNextStartedActivity, checking its target class and keyWord extra. History checks span fresh
 * page instances and, after clearing, the SpUtils key saveHistory_home. One test runs the whole
 * path from the main screen through a results list, handing the search page's result back to that
 * list by hand.
 */
package cn.zaldemex.p.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static cn.zaldemex.p.UserTaps.place;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.app.AlertDialog;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.StartApp;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.home.ProductListNewActivity;
import cn.zaldemex.p.activity.home.SearchAllActivity;
import cn.zaldemex.p.activity.home.SearchCompostionActivity;
import cn.zaldemex.p.activity.home.SearchTagFindActivity;
import cn.zaldemex.p.activity.home.SearchTopListActivity;
import cn.zaldemex.p.activity.practice.ArticleDetailNewActivity;
import cn.zaldemex.p.http.ApiClient;

/**
 * The search screen that the home tab's search bar opens: the product tab suggests words as the user
 * types and searches goods; the combined tab searches everything at once and opens the search screens
 * of ingredients, topics and articles; its banner opens its article.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SearchAllTest {

    @BeforeClass
    public static void server() {
        HomeTestSupport.startServer();
    }

    /**
     * Package-private so ProductListTest opens the page through it too; isProduct true starts on
     * the product tab, false on the combined one.
     */
    static SearchAllActivity open(boolean isProduct) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchAllActivity.class)
                .putExtra("isProduct", isProduct);
        SearchAllActivity activity = Robolectric.buildActivity(SearchAllActivity.class, intent).setup().get();
        HomeTestSupport.pause();
        return activity;
    }

    @Test
    public void typingSuggestsWordsAndTappingOneSearchesGoods() throws Exception {
        SearchAllActivity activity = open(true);
        View root = activity.getWindow().getDecorView();
        ((EditText) activity.findViewById(R.id.et_search)).setText("烟酰胺");
        // Only setText is called, with no search action: the suggestion comes from typing alone.
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "清研 烟酰胺亮肤精华"));

        ((View) HomeTestSupport.findText(root, "清研 烟酰胺亮肤精华").getParent()).performClick();
        // The click went to the suggestion text's parent, the row that takes clicks; the list gets
        // the whole suggestion as keyWord, not the typed 烟酰胺.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductListNewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("清研 烟酰胺亮肤精华", started.getStringExtra("keyWord"));
    }

    @Test
    public void bannerOpensItsArticle() throws Exception {
        SearchAllActivity activity = open(true);
        View banner = activity.findViewById(R.id.banner_layout);
        // The banner is tapped only once it is shown.
        HomeTestSupport.waitForFrames(() -> UserTaps.shown(banner));
        UserTaps.tap(banner);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleDetailNewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("a205", started.getStringExtra("mid"));
    }

    /** 返回, the field showing its hint and 搜索 sit in one row at the top, above the tabs, which typed words replace with suggestions. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void searchButtonOpensTheGoodsListAndEmptyInputIsRefused() throws Exception {
        SearchAllActivity activity = open(true);
        View root = activity.getWindow().getDecorView();
        EditText input = activity.findViewById(R.id.et_search);
        Rect back = place(activity.findViewById(R.id.ib_base_back_search));
        Rect field = place(input);
        Rect search = place(activity.findViewById(R.id.tv_search_title_search));
        // Back, field and search must run left to right without overlap, and back must end in the
        // top quarter: on this 640dp xhdpi screen, 1280 px tall if the decor fills it, back.bottom
        // must stay under 320.
        assertTrue(back.right <= field.left && field.right <= search.left && back.bottom < root.getHeight() / 4);
        // Both buttons' vertical centres must fall within the field's height, which keeps the
        // three on one row.
        assertTrue(field.top < back.centerY() && back.centerY() < field.bottom && field.top < search.centerY() && search.centerY() < field.bottom);
        // The lowest of the three must end at or above the tab bar's top.
        assertTrue(Math.max(back.bottom, Math.max(field.bottom, search.bottom)) <= place(activity.findViewById(R.id.tab_layout)).top);
        assertEquals("", input.getText().toString());
        assertEquals("搜索产品、成分、品牌", input.getHint().toString());
        assertFalse(UserTaps.shown(activity.findViewById(R.id.iv_clearEdt)));

        UserTaps.tap(activity.findViewById(R.id.tv_search_title_search));
        // Empty input only raises a toast; the null check shows no screen was started.
        assertEquals("搜索关键字不能为空！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        input.setText("面霜");
        HomeTestSupport.pause();
        // typed words: the suggestions take the tabs' place
        assertTrue(UserTaps.shown(activity.findViewById(R.id.xrv_search)) && !UserTaps.shown(activity.findViewById(R.id.tab_layout)));
        // The same button, now with words, opens the goods list with them as keyWord.
        UserTaps.tap(activity.findViewById(R.id.tv_search_title_search));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductListNewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("面霜", started.getStringExtra("keyWord"));
    }

    /**
     * From the start: 保湿精华 searched from the home tab, then 精华 from the search bar of its results;
     * the search page, its box cleared, then lists both searches whole in its history.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aSearchThatEndsAnOlderOneKeepsBothInTheHistory() throws Exception {
        // Logs in through the API, blocking for the answer, and saves the user before the app
        // launches, so the main screen starts signed in.
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000002", "pass456").toBlocking().single().getResult());
        MainActivity main = StartApp.launchToMain();
        UserTaps.tap(main.findViewById(R.id.top_title_search));
        // The search page is built from the Intent the main screen's search bar started.
        SearchAllActivity search = Robolectric.buildActivity(SearchAllActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("保湿精华");
        UserTaps.tap(search.findViewById(R.id.tv_search_title_search));
        ActivityController<ProductListNewActivity> list = Robolectric.buildActivity(ProductListNewActivity.class,
                shadowOf(search).getNextStartedActivity()).setup();
        Activity results = list.get();
        UserTaps.seen(results.getWindow().getDecorView(), "水润坊 玻尿酸保湿精华");

        // the first tap on its search box puts the cursor there, the second opens the search page
        UserTaps.tap(results.findViewById(R.id.et_search));
        UserTaps.tap(results.findViewById(R.id.et_search));
        Intent opened = shadowOf(results).getNextStartedActivity();
        // A search page opened from results carries isResultOpen; its search is fed back to the
        // results list below instead of being opened as a new list.
        assertTrue(opened.getBooleanExtra("isResultOpen", false));
        // Pausing and stopping the list mirrors it being covered while the search page is in use.
        list.pause().stop();
        SearchAllActivity again = Robolectric.buildActivity(SearchAllActivity.class, opened).setup().get();
        ((EditText) again.findViewById(R.id.et_search)).setText("精华");
        UserTaps.tap(again.findViewById(R.id.tv_search_title_search));
        // Hands the search page's result code and Intent to the list's onActivityResult, as
        // Android would when that page finishes.
        shadowOf(results).receiveResult(opened, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        // Brings the list back to the front, where it must now show the goods for 精华.
        list.restart().start().resume();
        UserTaps.seen(results.getWindow().getDecorView(), "清研 烟酰胺亮肤精华");

        UserTaps.tap(results.findViewById(R.id.et_search));
        Intent reopened = shadowOf(results).getNextStartedActivity();
        assertTrue(reopened.getBooleanExtra("isResultOpen", false));
        SearchAllActivity third = Robolectric.buildActivity(SearchAllActivity.class, reopened).setup().get();
        // the box holds 精华: clearing it brings back the history
        UserTaps.tap(third.findViewById(R.id.iv_clearEdt));
        // The history layout is looked up only once it exists after the box is cleared.
        HomeTestSupport.waitForFrames(() -> third.findViewById(R.id.history_layout) != null);
        View history = third.findViewById(R.id.history_layout);
        UserTaps.seen(history, "精华");
        // 保湿精华 must stay whole beside 精华: the newer search, a part of the older one, does not
        // replace it.
        UserTaps.seen(history, "保湿精华");
    }

    @Test
    public void combinedSearchListsEveryKindOfMatch() throws Exception {
        SearchAllActivity activity = open(false);
        View root = activity.getWindow().getDecorView();
        EditText input = activity.findViewById(R.id.et_search);
        input.setText("烟酰胺");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // One search must bring a goods, the 成分 heading with 烟酰胺 itself, and a further title
        // together.
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "清研 烟酰胺亮肤精华")
                && HomeTestSupport.showsText(root, "成分") && HomeTestSupport.showsText(root, "烟酰胺")
                && HomeTestSupport.showsText(root, "烟酰胺怎么用"));
    }

    @Test
    public void combinedTabEntriesOpenTheirSearchScreens() throws Exception {
        SearchAllActivity activity = open(false);
        // entries[i] must open screens[i]; the two arrays are matched by index and must keep the
        // same length.
        int[] entries = {R.id.ll_search_composition, R.id.ll_search_list, R.id.ll_search_find};
        Class<?>[] screens = {SearchCompostionActivity.class, SearchTopListActivity.class, SearchTagFindActivity.class};
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            HomeTestSupport.pause();
        }
        // The product entry starts no screen: it turns the page's own pager to its first item.
        activity.findViewById(R.id.ll_search_product).performClick();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void hotKeywordSearchesGoodsAndASearchIsKeptInTheHistoryUntilCleared() throws Exception {
        SearchAllActivity activity = open(true);
        View root = activity.getWindow().getDecorView();
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "美白"));
        ((View) HomeTestSupport.findText(root, "美白").getParent()).performClick();
        // A hot word, clicked through its parent like a suggestion, is searched as it stands.
        assertEquals("美白", shadowOf(activity).getNextStartedActivity().getStringExtra("keyWord"));

        HomeTestSupport.pause();
        ((EditText) activity.findViewById(R.id.et_search)).setText("补水面霜");
        activity.findViewById(R.id.tv_search_title_search).performClick();
        // A fresh page must show the search typed on the earlier one, so the history outlives the
        // page.
        SearchAllActivity again = open(true);
        View history = again.findViewById(R.id.history_layout);
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(history, "补水面霜"));

        again.findViewById(R.id.clear_history_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so work queued by the confirmation runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, history.getVisibility());
        // The stored history is emptied too, not only hidden, so a new page would show none.
        assertEquals("", SpUtils.getString("saveHistory_home", ""));
    }
}
