/*
 * Tests the "write a comment" goods search. Recommended goods show first, a keyword entered with
 * the search button replaces them with matches, and tapping a match opens AllCommentActivity. A
 * blank keyword shows a toast and no empty-result message.
 */
package cn.zaldemex.p.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.home.ProductCommentActivity;
import cn.zaldemex.p.activity.skin.AllCommentActivity;

/**
 * "Write a comment" search (ProductCommentActivity, opened from the main screen's comment button):
 * recommended goods first, a keyword narrows them, an empty keyword is refused, and tapping a goods
 * opens the comment editor for it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductCommentSearchTest {

    /**
     * Runs once before any test here, so both tests share HomeTestSupport's server.
     */
    @BeforeClass
    public static void server() {
        HomeTestSupport.startServer();
    }

    /**
     * Presses the keyboard's search action on the field rather than the 搜索 button, so the test
     * covers the editor-action path.
     */
    private static void search(Activity activity, String keyword) {
        EditText edit = activity.findViewById(R.id.search_edit);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchNarrowsAndOpensTheCommentEditor() throws Exception {
        Activity activity = Robolectric.buildActivity(ProductCommentActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The recommended list has to load first; otherwise its absence after the search would
        // prove nothing.
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "清研 烟酰胺亮肤精华"));
        ((EditText) activity.findViewById(R.id.search_edit)).setText("面霜");
        UserTaps.tap(UserTaps.seen(root, "搜索"));
        // The search counts as applied once the recommended 清研 product is gone; the 面霜 match is
        // tapped after that.
        HomeTestSupport.waitForFrames(() -> !HomeTestSupport.showsText(root, "清研 烟酰胺亮肤精华"));
        UserTaps.tap(UserTaps.seen(root, "水润坊 补水面霜"));
        // peekNextStartedActivity leaves the recorded intent in place, so getNextStartedActivity
        // on the next line still returns it.
        HomeTestSupport.waitForFrames(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(AllCommentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyKeywordIsRefused() throws Exception {
        Activity activity = Robolectric.buildActivity(ProductCommentActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "清研 烟酰胺亮肤精华"));
        // Two spaces count as empty: the keyword is refused even though it is not a zero-length
        // string.
        search(activity, "  ");
        assertEquals("搜索关键字不能为空！", ShadowToast.getTextOfLatestToast());
        // The not-found message must not appear, which shows that a refused keyword does not run a
        // search.
        assertFalse(HomeTestSupport.showsText(root, "对不起，没有搜索到你要的结果"));
    }
}
