/*
 * Follows an ingredient from the search screen to its detail page: it types 水杨酸, fires the
 * keyboard's search action, taps the matching result row, and builds CompositionDetailActivity
 * from the captured intent. There it waits for the ingredient's full name and its one product,
 * then checks that the tab bar holds 全部 followed by the single category of that product.
 */
package cn.zaldemex.p.practice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.SearchCompostionActivity;
import cn.zaldemex.p.activity.practice.CompositionDetailActivity;

/**
 * An ingredient's page, opened from the ingredient search: the ingredient, one "全部" tab before the
 * categories of the goods that hold it, and those goods (水杨酸: one toner).
 */
@RunWith(RobolectricTestRunner.class)
public class CompositionDetailTest {

    @BeforeClass
    public static void server() {
        PracticeTestSupport.startServer();
    }

    @Test
    public void ingredientFromSearchShowsItsGoods() throws Exception {
        // The types extra set to composition is how this test opens the search screen for
        // ingredients.
        Intent search = new Intent(RuntimeEnvironment.getApplication(), SearchCompostionActivity.class).putExtra("types", "composition");
        SearchCompostionActivity searchScreen = Robolectric.buildActivity(SearchCompostionActivity.class, search).setup().get();
        EditText edit = searchScreen.findViewById(R.id.et_search);
        edit.setText("水杨酸");
        // Sending IME_ACTION_SEARCH to the field acts like the keyboard's search key, which starts
        // the query.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View list = searchScreen.findViewById(R.id.xrv_list);
        // The search field itself is a TextView showing 水杨酸, so the window check alone would pass
        // at once; the result list must also show it.
        PracticeTestSupport.waitFor(() -> PracticeTestSupport.showsText(PracticeTestSupport.layOut(searchScreen), "水杨酸")
                && PracticeTestSupport.showsText(list, "水杨酸"));
        View row = PracticeTestSupport.findText(list, "水杨酸");
        // The matched TextView is not the click target, so the loop climbs to the first clickable
        // ancestor, which is the result row.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();

        Intent started = shadowOf(searchScreen).getNextStartedActivity();
        CompositionDetailActivity activity = Robolectric.buildActivity(CompositionDetailActivity.class, started).setup().get();
        // The ingredient header and the product list load separately, so both texts are awaited
        // before the tabs are read.
        PracticeTestSupport.waitFor(() -> PracticeTestSupport.showsText(PracticeTestSupport.layOut(activity), "水杨酸(Salicylic Acid)")
                && PracticeTestSupport.showsText(PracticeTestSupport.layOut(activity), "清研 水杨酸净肤水"));
        TabLayout tabs = activity.getWindow().getDecorView().findViewById(R.id.tabLayout);
        // With one toner holding the ingredient, the bar holds 全部 plus one category, 2 tabs in
        // all.
        assertEquals(2, tabs.getTabCount());
        assertEquals("全部", tabs.getTabAt(0).getText());
        assertEquals("化妆水", tabs.getTabAt(1).getText());
    }
}
