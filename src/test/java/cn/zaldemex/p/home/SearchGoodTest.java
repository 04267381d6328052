/*
 * Opens SearchGoodActivity with a request type, searches by firing the keyboard's search action,
 * and checks what the page returns to its caller. searchFor builds the page and submits the words
 * in one step; each test then waits for results and reads the result code and the
 * ComparisonGoodsBean in the result Intent, whose key differs by request type.
 */
package cn.zaldemex.p.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.SearchGoodActivity;
import cn.zaldemex.p.bean.newbean.ComparisonGoodsBean;

/**
 * Picking a product by search for the screens that ask for one (compare, skin test, skin plan, post
 * editor): the picked goods go back as the result; a product that is not found can be named by hand.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SearchGoodTest {

    @BeforeClass
    public static void server() {
        HomeTestSupport.startServer();
    }

    /**
     * type is one of SearchGoodActivity's REQUEST_ constants; it decides the key the pick comes
     * back under, CompareBean or SkinTestBean in these tests.
     */
    private static SearchGoodActivity searchFor(int type, String words) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchGoodActivity.class).putExtra("type", type);
        SearchGoodActivity activity = Robolectric.buildActivity(SearchGoodActivity.class, intent).setup().get();
        EditText edit = activity.findViewById(R.id.et_search);
        edit.setText(words);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return activity;
    }

    @Test
    public void pickingAFoundProductReturnsItToTheComparison() throws Exception {
        SearchGoodActivity activity = searchFor(SearchGoodActivity.REQUEST_COMPARE, "面霜");
        View root = activity.getWindow().getDecorView();
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "水润坊 补水面霜"));
        // Tapping a found goods picks it: the page sets RESULT_OK with the goods and finishes.
        HomeTestSupport.tap(HomeTestSupport.findText(root, "水润坊 补水面霜"));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ComparisonGoodsBean picked = (ComparisonGoodsBean) shadowOf(activity).getResultIntent().getSerializableExtra("CompareBean");
        assertEquals("水润坊 补水面霜", picked.getTitle());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aProductNamedByHandNeedsAName() throws Exception {
        SearchGoodActivity activity = searchFor(SearchGoodActivity.REQUEST_SKIN_TEST, "精华");
        // The by-hand entry is tapped only once it shows after the search.
        HomeTestSupport.waitForFrames(() -> activity.findViewById(R.id.tv_click_me).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.tv_click_me).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_confirm).performClick();
        // An empty name is refused with a toast, and the same dialog takes the second try.
        assertEquals("请输入产品名称", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.et_title)).setText("自带的精华，小样");
        dialog.findViewById(R.id.tv_confirm).performClick();
        ComparisonGoodsBean named = (ComparisonGoodsBean) shadowOf(activity).getResultIntent().getSerializableExtra("SkinTestBean");
        // The typed 自带的精华，小样 comes back as 自带的精华小样: the full-width comma is dropped from the name.
        assertEquals("自带的精华小样", named.getTitle());
        assertEquals("", named.getId());
    }
}
