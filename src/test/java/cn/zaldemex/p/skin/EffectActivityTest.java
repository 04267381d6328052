/*
 * Runs the ingredient-group screens against the stub server that is started once per class. The
 * test first fills the caches the group screen is built after: it loads the init info and opens
 * the product page for goods 101, then polls until the cached goods info, its safety data and the
 * init info are all present. Only then is the group screen built from extras. The full-list screen
 * is built from the intent the group screen started, not from one made here, and a row tap on it
 * is checked for the ingredient id it passes on.
 */
package cn.zaldemex.p.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.CompositionDetailActivity;
import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.activity.skin.AllEffectActivity;
import cn.zaldemex.p.activity.skin.EffectActivity;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.model.InitInfoLoader2;
import rx.Subscription;

/**
 * A product's ingredient groups: after the product page has loaded, one group lists its ingredients,
 * and the full ingredient list opens from there, each ingredient leading to its own page.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectActivityTest {

    /**
     * Runs once before any test in the class; the init info and product answers below all come
     * from this stub server.
     */
    @BeforeClass
    public static void server() {
        SkinTestSupport.startServer();
    }

    @Test
    public void groupAndFullListOfTheProductsIngredients() throws Exception {
        // the app start caches the init info (the ingredient group texts among it)
        new InitInfoLoader2().load(new InitInfoLoader2.InitInfoCallback() {
            @Override
            public void onSuccess(InitInfo info) {
            }

            @Override
            public void onSubscribe(Subscription subscription) {
            }

            @Override
            public void onFailure() {
            }
        });
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                .putExtra("mid", "g101").putExtra("id", "101");
        // The built activity is not kept: only the goods info it leaves in the cache is used
        // afterwards.
        Robolectric.buildActivity(ProductDetailActivity.class, detail).setup();
        // The && order matters: getSafety() is only called once getCachedGoodsInfo() is known to
        // be non-null, so the poll cannot throw while the page is still loading.
        SkinTestSupport.waitFor(() -> UserUtils.getCachedGoodsInfo() != null && UserUtils.getCachedGoodsInfo().getSafety() != null
                && UserUtils.getInitInfo() != null);

        // The des extra differs from the description asserted below, which begins with other text,
        // so that check shows the screen's description does not simply echo this extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EffectActivity.class)
                .putExtra("safety", true).putExtra("effectType", "安全性").putExtra("typeId", 1).putExtra("des", "按产品标签顺序排列");
        EffectActivity group = Robolectric.buildActivity(EffectActivity.class, intent).setup().get();
        // The title shown is the effectType extra.
        assertEquals("安全性", ((TextView) group.findViewById(R.id.top_txt)).getText().toString());
        // the low-risk group of the product (entry 0 is the score): glycerin and sodium hyaluronate
        assertEquals(2, ((ListView) group.findViewById(R.id.effect_listview)).getAdapter().getCount());
        assertTrue(((TextView) group.findViewById(R.id.tv_element_des)).getText().toString().startsWith("按成分安全风险等级归类"));

        // SkinTestSupport.started returns the intent that this tap launched, and that same intent
        // builds the full-list screen, so the extras it carries are the ones the group screen
        // chose.
        group.findViewById(R.id.tv_top_btn).performClick();
        Intent next = SkinTestSupport.started(group, AllEffectActivity.class);
        AllEffectActivity all = Robolectric.buildActivity(AllEffectActivity.class, next).setup().get();
        // The full list counts 3 ingredients, while the group above lists only 2.
        assertEquals("本产品含3种成分", ((TextView) all.findViewById(R.id.tv_all_size)).getText().toString());
        ListView list = all.findViewById(R.id.effect_listview);
        // The row at position 1 is clicked with a null view and id 1, and the started ingredient
        // page is expected to get id 2.
        list.performItemClick(null, 1, 1);
        assertEquals(2, SkinTestSupport.started(all, CompositionDetailActivity.class).getIntExtra("id", 0));
    }
}
