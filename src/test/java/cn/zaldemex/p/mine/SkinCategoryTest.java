/*
 * Tests the skin-care category screens against rows already in the stub server's skin_categories
 * table for the account signed in before every test. openCategories reaches the category screen
 * from the profile screen and waits for the first category's products; openMenu opens the side
 * drawer that holds the add and manage buttons, and next builds whichever screen the previous one
 * started. Assertions read either the visible text or the server table through category, which
 * finds a row by its name.
 */
package cn.zaldemex.p.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.mine.AddSkinCategoryActivity;
import cn.zaldemex.p.activity.mine.CategoryManageActivity;
import cn.zaldemex.p.activity.mine.GoodsManageActivity;
import cn.zaldemex.p.activity.mine.MineActivity;
import cn.zaldemex.p.activity.mine.MySkinCategoryActivity;
import cn.zaldemex.p.activity.mine.SubcategoryManageActivity;
import cn.zaldemex.p.http.api.ApiClient;
import stubserver.StubServer;

/**
 * The user's skin care categories (their plan names, subcategories and products): list, add, rename,
 * delete, and a product's details.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SkinCategoryTest {

    @BeforeClass
    public static void server() {
        MineTestSupport.startServer();
    }

    @Before
    public void signIn() {
        // Before each test, signs in an existing server account by calling the login API directly
        // and saving the result as the local user, so no login screen is involved.
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000002", "pass456").toBlocking().single().getResult());
    }

    /**
     * Returns the first row with exactly that name, or null; a renamed or deleted category is no
     * longer found under its old name.
     */
    private static JsonObject category(String name) {
        for (JsonObject c : StubServer.table("skin_categories")) {
            if (name.equals(c.get("name").getAsString())) {
                return c;
            }
        }
        return null;
    }

    /** The category screen as the profile screen opens it, once its first category's products show. */
    private static MySkinCategoryActivity openCategories() throws Exception {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        UserTaps.tapText(mine.findViewById(R.id.rl_skin_category), "我的护肤方案");
        MySkinCategoryActivity page = Robolectric.buildActivity(MySkinCategoryActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        // Waiting for a known product name means both the category list and the first category's
        // products have loaded.
        MineTestSupport.waitFor(() -> MineTestSupport.showsText(page.findViewById(R.id.goods_recycler), "水润坊 氨基酸洁面乳"));
        return page;
    }

    /** Taps the menu button and waits until the drawer has slid in (it moves as the screen draws its frames). */
    private static void openMenu(MySkinCategoryActivity page) throws Exception {
        UserTaps.tap(page.findViewById(R.id.menu_button));
        // A 1x1 canvas is enough to make the window run a draw pass; each pass advances the
        // drawer, so the loop draws and checks until the end-side drawer reports open.
        Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        DrawerLayout drawer = page.findViewById(R.id.drawer_layout);
        MineTestSupport.waitFor(() -> {
            page.getWindow().getDecorView().draw(frame);
            return drawer.isDrawerOpen(Gravity.END);
        });
    }

    /**
     * Builds and sets up the given screen from the intent the from-screen started last, consuming
     * that intent; the caller must name the class that was actually started, since this helper
     * doesn't check it.
     */
    private static <T extends Activity> T next(Activity from, Class<T> page) {
        return Robolectric.buildActivity(page, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void listsCategoriesAndProducts() throws Exception {
        MySkinCategoryActivity page = openCategories();
        // The first category is selected by default: its name fills the subtitle and its product
        // count, 2, the count text.
        assertEquals("日常护肤", ((TextView) page.findViewById(R.id.subtitle_text)).getText().toString());
        assertEquals("2种产品", ((TextView) page.findViewById(R.id.count_text)).getText().toString());
        assertTrue(MineTestSupport.showsText(page.findViewById(R.id.category_recycler), "日常护肤"));
        assertTrue(MineTestSupport.showsText(page.findViewById(R.id.goods_recycler), "精华"));
    }

    @Test
    public void addCategory() throws Exception {
        MySkinCategoryActivity page = openCategories();
        openMenu(page);
        UserTaps.tap(page.findViewById(R.id.add_button));
        AddSkinCategoryActivity add = next(page, AddSkinCategoryActivity.class);
        UserTaps.tap(add.findViewById(R.id.tv_base_right_two));
        assertEquals("请先输入名称", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.category_name)).setText(" 夏季 ");
        // The name is typed with spaces around it yet the counter reads 2/8, so the count is taken
        // on the trimmed two characters against an 8-character limit.
        assertEquals("2/8", ((TextView) add.findViewById(R.id.name_count)).getText().toString());
        UserTaps.tap(add.findViewById(R.id.tv_base_right_two));
        MineTestSupport.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new category is stored under userId 2, the account signed in before the test.
        assertEquals(2, category("夏季").get("userId").getAsInt());
    }

    @Test
    public void renameAndDeleteCategory() throws Exception {
        MySkinCategoryActivity page = openCategories();
        openMenu(page);
        UserTaps.tap(page.findViewById(R.id.manage_button));
        CategoryManageActivity manage = next(page, CategoryManageActivity.class);
        RecyclerView list = manage.findViewById(R.id.recycler_view);
        MineTestSupport.waitFor(() -> MineTestSupport.showsText(list, "周末护理"));

        // Tapping a category opens a dialog whose first option renames it and whose second deletes
        // it.
        UserTaps.tapText(list, "周末护理");
        UserTaps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_first));
        AddSkinCategoryActivity rename = next(manage, AddSkinCategoryActivity.class);
        // Renaming reuses the add screen, prefilled with the current name.
        assertEquals("周末护理", ((EditText) rename.findViewById(R.id.category_name)).getText().toString());
        ((EditText) rename.findViewById(R.id.category_name)).setText("周末急救");
        UserTaps.tap(rename.findViewById(R.id.tv_base_right_two));
        MineTestSupport.waitFor(() -> category("周末急救") != null);
        // The renamed row keeps id 4, so the rename updates the existing category instead of
        // adding one.
        assertEquals(4, category("周末急救").get("id").getAsInt());

        // The manage list still shows the old name because it isn't reloaded after the rename;
        // deleting that row removes the renamed server row, so, as the assertions show, the row is
        // tied to its category id rather than its name.
        UserTaps.tapText(list, "周末护理");
        UserTaps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_second));
        MineTestSupport.waitFor(() -> !MineTestSupport.showsText(list, "周末护理"));
        assertEquals(null, category("周末急救"));
        // Deleting one category leaves the others in the list.
        assertTrue(MineTestSupport.showsText(list, "日常护肤"));
    }

    @Test
    public void productDetailsAndUsePeriod() throws Exception {
        MySkinCategoryActivity page = openCategories();
        RecyclerView goods = page.findViewById(R.id.goods_recycler);
        UserTaps.tapText(goods, "水润坊 氨基酸洁面乳");
        GoodsManageActivity manage = next(page, GoodsManageActivity.class);
        assertEquals("水润坊 氨基酸洁面乳", ((TextView) manage.findViewById(R.id.tv_goods_title)).getText().toString());
        // Product details load after the screen opens, so the time-of-use and shelf-life rows are
        // each waited for.
        MineTestSupport.waitFor(() -> UserTaps.showsText(manage.findViewById(R.id.rl_goods_manage_shijianduan), "全天"));
        MineTestSupport.waitFor(() -> UserTaps.showsText(manage.findViewById(R.id.rl_goods_manage_release), "12M"));

        UserTaps.tapText(manage.findViewById(R.id.rl_goods_manage_shijianduan), "使用时段");
        // The time-of-use choice opens as a popup window; setting its centre wheel to 2 and
        // confirming puts the matching label on the row.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((NumberPicker) picker.getContentView().findViewById(R.id.np_center)).setValue(2);
        UserTaps.tap(picker.getContentView().findViewById(R.id.tv_picker_confirm));
        MineTestSupport.waitFor(() -> UserTaps.showsText(manage.findViewById(R.id.rl_goods_manage_shijianduan), "夜用"));

        // The category row lists the subcategories that the category screen loaded.
        UserTaps.tapText(manage.findViewById(R.id.rl_goods_manage_type), "妆品分类");
        SubcategoryManageActivity subs = next(manage, SubcategoryManageActivity.class);
        View subList = subs.findViewById(R.id.recycler_view);
        MineTestSupport.waitFor(() -> MineTestSupport.showsText(subList, "精华"));
        assertTrue(MineTestSupport.showsText(subList, "洁面"));
        // Only subcategories are listed; the top-level category 周末护理 must not appear among them.
        assertFalse(MineTestSupport.showsText(subList, "周末护理"));
    }
}
