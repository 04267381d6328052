/*
 * Builds a real skin plan on the stub server and opens its allergy list. openPlan signs in a fixed
 * test user through the API client, creates a plan, and adds each given goods id to it. It then
 * launches the screen with the plan's id, a "p"-prefixed mid and planType 2. One test narrows the
 * list with a category tag. The other follows the add button to the search screen, feeds a picked
 * product back as a result, and checks both the screen and the server's skin_plan_goods table.
 */
package cn.zaldemex.p.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.SearchGoodActivity;
import cn.zaldemex.p.activity.home.SkinPlanAllergyActivity;
import cn.zaldemex.p.bean.newbean.ComparisonGoodsBean;
import cn.zaldemex.p.bean.newbean.MySkinPlanListBean;
import cn.zaldemex.p.http.ApiClient;
import stubserver.StubServer;

/**
 * A skin plan's list of goods that did not suit the skin: the category tags narrow it, and a product
 * picked by search is added to the plan. Nothing in the app starts this screen, so the test launches it
 * with the intent its start method builds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SkinPlanAllergyTest {

    /**
     * Runs once for the class, so both tests share one server, and plans and goods from one test
     * stay there.
     */
    @BeforeClass
    public static void server() {
        HomeTestSupport.startServer();
    }

    private static SkinPlanAllergyActivity openPlan(String... goods) throws Exception {
        // Signing in comes first, so the plan and goods calls below run as this user.
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000002", "pass456").toBlocking().single().getResult());
        // The returned plan's id feeds both the goods rows and the launch extras.
        MySkinPlanListBean plan = ApiClient.getApiService().saveSkinPlanInfo(null, "过敏清单", "").toBlocking().single().getResult();
        for (String id : goods) {
            // Each goods mid is built as "g" plus the id, for example "101" gives "g101".
            ApiClient.getApiService().addSkinPlanGoods(id, "g" + id, String.valueOf(plan.getId()), "").toBlocking().single();
        }
        // For a plan with id 7, the extras would be skinPlanId "7" and skinPlanMid "p7".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SkinPlanAllergyActivity.class)
                .putExtra("skinPlanId", String.valueOf(plan.getId())).putExtra("skinPlanMid", "p" + plan.getId())
                .putExtra("planType", 2);
        return Robolectric.buildActivity(SkinPlanAllergyActivity.class, intent).setup().get();
    }

    @Test
    public void categoryTagNarrowsTheGoods() throws Exception {
        // The plan holds goods 101 and 104, and both rows must show before any tag is picked.
        SkinPlanAllergyActivity activity = openPlan("101", "104");
        View root = activity.getWindow().getDecorView();
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "水润坊 玻尿酸保湿精华")
                && HomeTestSupport.showsText(root, "清研 水杨酸净肤水"));

        // The text is searched only inside ll_tags, so the click lands on the tag and not on a
        // product name with the same word.
        HomeTestSupport.findText(activity.findViewById(R.id.ll_tags), "化妆水").performClick();
        // The wait ends when the serum leaves; only then is the toner's presence checked.
        HomeTestSupport.waitForFrames(() -> !HomeTestSupport.showsText(root, "水润坊 玻尿酸保湿精华"));
        assertTrue(HomeTestSupport.showsText(root, "清研 水杨酸净肤水"));
    }

    @Test
    public void productPickedBySearchIsAddedToThePlan() throws Exception {
        SkinPlanAllergyActivity activity = openPlan("101");
        View root = activity.getWindow().getDecorView();
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "水润坊 玻尿酸保湿精华"));
        // This button must start the goods search screen, whose intent is kept for the result
        // below.
        activity.findViewById(R.id.fl_add_product).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchGoodActivity.class.getName(), search.getComponent().getClassName());

        ComparisonGoodsBean picked = new ComparisonGoodsBean();
        picked.setId("102");
        picked.setMid("g102");
        // receiveResult answers the search intent started above, so the result reaches the
        // activity under that start's request code.
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("SkinPlanBean", picked));
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "水润坊 补水面霜"));
        boolean stored = false;
        // The |= makes stored true if any row in the table has goodsId 102.
        for (JsonObject g : StubServer.table("skin_plan_goods")) {
            stored |= g.get("goodsId").getAsInt() == 102;
        }
        assertTrue(stored);
    }
}
