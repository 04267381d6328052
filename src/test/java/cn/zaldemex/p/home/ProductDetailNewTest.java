package cn.zaldemex.p.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.AllEffectListActivity;
import cn.zaldemex.p.activity.home.ProductCompositionListActivity;
import cn.zaldemex.p.bean.newbean.AllEffectListBean;
import cn.zaldemex.p.activity.home.ProductDetailNewActivity;

/**
 * The newer product detail shows the goods' buying channels and ingredient summary from the
 * server; "all ingredients" opens the ingredient table (ProductCompositionListActivity), which lists
 * the goods' ingredients.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProductDetailNewTest {

    @BeforeClass
    public static void server() {
        HomeTestSupport.startServer();
    }

    @Test
    public void detailOpensTheIngredientTable() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailNewActivity.class)
                .putExtra("mid", "g101").putExtra("id", "101");
        Activity activity = Robolectric.buildActivity(ProductDetailNewActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "天猫旗舰店")
                && HomeTestSupport.showsText(root, "全部成分"));
        root.findViewById(R.id.ll_all_composition).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductCompositionListActivity.class.getName(), started.getComponent().getClassName());

        View table = Robolectric.buildActivity(ProductCompositionListActivity.class, started).setup().get().getWindow().getDecorView();
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(table, "甘油")
                && HomeTestSupport.showsText(table, "透明质酸钠") && HomeTestSupport.showsText(table, "苯氧乙醇"));
    }

    /** AllEffectListActivity, the older ingredient table: its starters open the newer one instead. */
    @Test
    public void olderIngredientTableListsTheStoredGoods() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailNewActivity.class)
                .putExtra("mid", "g103").putExtra("id", "103");
        View root = Robolectric.buildActivity(ProductDetailNewActivity.class, intent).setup().get().getWindow().getDecorView();
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "全部成分"));
        AllEffectListBean bean = new AllEffectListBean();
        bean.setAllEffect(true);
        bean.setProductId("103");
        Intent table = new Intent(RuntimeEnvironment.getApplication(), AllEffectListActivity.class).putExtra("isAllEffect", bean);
        View list = Robolectric.buildActivity(AllEffectListActivity.class, table).setup().get().getWindow().getDecorView();
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(list, "烟酰胺") && HomeTestSupport.showsText(list, "甘油"));
    }
}
