/*
 * Exercises SearchActivity in its two modes through its keyword box. search() builds the launch
 * intent, types the keyword and fires the search action. Each test then checks which of the stub
 * server's rows reach the screen. The product test sends a second keyword on the same activity, so
 * the old results must go away. The blank test checks only the latest toast. All three tests share
 * one stub server, started once for the class.
 */
package cn.zaldemex.p.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.home.SearchActivity;

/**
 * The older search screen (nothing starts it; the test builds the intent its openActivity builds):
 * without "findTag" it lists matching products, ingredients and lists, with it posts and articles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SearchModesTest {

    /**
     * JUnit runs this once before any test in the class, so every test sees the same server and
     * whatever earlier tests stored there.
     */
    @BeforeClass
    public static void server() {
        HomeTestSupport.startServer();
    }

    /**
     * A null findTag still puts the "findTag" key, only with a null value, which selects product
     * mode. A non-null list selects find mode.
     */
    private static SearchActivity search(ArrayList<String> findTag, String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("productCount", 5).putExtra("findTag", findTag);
        // setup() takes the activity through create, start and resume, so the search box exists
        // before findViewById looks for it.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        EditText input = activity.findViewById(R.id.et_search);
        input.setText(keyword);
        // The query runs on the editor's search action, not on the text change alone.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return activity;
    }

    /** Then a keyword that nothing matches takes the goods found before off the screen. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void productModeListsMatchingProductsAndNoneForAWordWithout() throws Exception {
        SearchActivity activity = search(null, "烟酰胺");
        View root = activity.getWindow().getDecorView();
        UserTaps.seen(root, "清研 烟酰胺亮肤精华");
        // A keyword-matching article title must be absent, which shows that product mode leaves
        // articles out.
        assertFalse(HomeTestSupport.showsText(root, "烟酰胺怎么用"));

        EditText input = activity.findViewById(R.id.et_search);
        input.setText("口红");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The condition is negated, so the wait passes only once the earlier product row has left
        // the screen.
        HomeTestSupport.waitForFrames(() -> !UserTaps.showsText(root, "清研 烟酰胺亮肤精华"));
    }

    @Test
    public void findModeListsMatchingArticlesOnly() throws Exception {
        View root = search(new ArrayList<>(Arrays.asList("美白")), "烟酰胺").getWindow().getDecorView();
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "烟酰胺怎么用"));
        // This is checked after the article has shown, so the product row's absence cannot come
        // from a load that has not finished yet.
        assertFalse(HomeTestSupport.showsText(root, "清研 烟酰胺亮肤精华"));
    }

    @Test
    public void blankKeywordIsRefused() throws Exception {
        // A keyword of only spaces must count as empty and be refused with this toast rather than
        // searched.
        search(null, "   ");
        assertEquals("搜索关键字不能为空！", ShadowToast.getTextOfLatestToast());
    }
}
