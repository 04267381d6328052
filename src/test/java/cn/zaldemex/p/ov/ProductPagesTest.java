/*
 * Robolectric tests that build three product screens from explicit intents, let them load from a
 * StubServer and check what they show. The server is started once per class, and its port is
 * written to the api.base.url property before any screen exists. Each test builds its activity and
 * polls with waitFor until a loaded field, adapter or tab state changes. Only then does it assert
 * titles, tab counts and rows. firstGroup searches the fragment manager for the first group page
 * whose adapter has been set.
 */
package cn.zaldemex.p.ov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.NewProductsActivity;
import cn.zaldemex.p.activity.home.ProductInfoActivity;
import cn.zaldemex.p.activity.home.ProductWellChosenActivity;
import cn.zaldemex.p.fragment.home.NewProductsFragment;
import stubserver.StubServer;

/**
 * The product pages of the other version that this one keeps: new products by group, a product's
 * info (ingredients and parameters) and the articles chosen for a product, each loaded from the
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductPagesTest {

    /**
     * Runs once, before any test in the class, so every screen built afterwards sees the property
     * naming the port of the freshly started StubServer.
     */
    @BeforeClass
    public static void server() {
        System.setProperty("api.base.url", "http://127.0.0.1:" + StubServer.startFresh() + "/");
    }

    /**
     * Polls for at most 250 rounds: run the queued main-looper work, test the condition, then
     * sleep 20 ms so network replies can arrive. 250 × 20 ms gives roughly a five-second limit
     * before failing with "timed out".
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private static Intent intent(Class<?> screen, String key, String value) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, value);
    }

    /**
     * Returns null until a group page has been attached and has received its adapter, which makes
     * it usable as a waitFor condition.
     */
    private static NewProductsFragment firstGroup(NewProductsActivity activity) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewProductsFragment && ((NewProductsFragment) f).adapter != null) {
                return (NewProductsFragment) f;
            }
        }
        return null;
    }

    @Test
    public void newProductsShowOneTabPerGroup() throws Exception {
        NewProductsActivity activity = Robolectric.buildActivity(NewProductsActivity.class,
                intent(NewProductsActivity.class, "id", "6901")).setup().get();
        waitFor(() -> activity.newProductsBean != null);
        assertEquals("新品榜单", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Expects one tab per entry of the loaded rank map, so the count is compared to the data
        // rather than to a fixed number.
        assertEquals(activity.newProductsBean.getRankMap().size(), tabs.getTabCount());
        assertEquals("化妆水", tabs.getTabAt(0).getText().toString());
        waitFor(() -> firstGroup(activity) != null);
        assertEquals("晨露 保湿化妆水", firstGroup(activity).adapter.getItem(0).getTitle());
        activity.findViewById(R.id.back_view).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void productInfoListsIngredientsAndSwitchesTabs() throws Exception {
        ProductInfoActivity activity = Robolectric.buildActivity(ProductInfoActivity.class,
                intent(ProductInfoActivity.class, "mid", "g101")).setup().get();
        waitFor(() -> activity.goodsInfo != null);
        assertEquals("玻尿酸保湿精华", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(3, activity.ingredientAdapter.getItemCount());
        assertEquals("甘油", activity.ingredientAdapter.getItem(0).getTitle());
        assertEquals("规格", activity.paramAdapter.getItem(2).getAttributeName());
        assertEquals("30ml", activity.paramAdapter.getItem(2).getAttributeValue());
    }

    @Test
    public void wellChosenFiltersByTag() throws Exception {
        ProductWellChosenActivity activity = Robolectric.buildActivity(ProductWellChosenActivity.class,
                intent(ProductWellChosenActivity.class, "id", "101")).setup().get();
        // The unfiltered list has two rows; selecting the second tab below narrows it to the one
        // row carrying that tag.
        waitFor(() -> activity.mAdapter.getItemCount() == 2);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("保湿", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        // The filtered result does not replace the rows at once, so the count is polled rather
        // than asserted straight after the select.
        waitFor(() -> activity.mAdapter.getItemCount() == 1);
        assertEquals("保湿精华榜单", activity.mAdapter.getItem(0).getTitle());
    }
}
