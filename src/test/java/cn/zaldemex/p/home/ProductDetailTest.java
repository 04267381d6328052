package cn.zaldemex.p.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.http.api.ApiClient;

/**
 * A product's detail page shows the goods decoded from the server's detail and its comments, the
 * essence comment included; its four panels (ingredients, safety, effects, skin match) show the
 * server's analysis of the goods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // the detail's header is taller than the default screen
public class ProductDetailTest {

    @BeforeClass
    public static void server() {
        HomeTestSupport.startServer();
    }

    @Test
    public void detailShowsGoodsAndComments() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                .putExtra("mid", "g102").putExtra("id", "102");
        Activity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        HomeTestSupport.waitFor(() -> HomeTestSupport.showsText(root, "水润坊 补水面霜"));
        HomeTestSupport.waitFor(() -> HomeTestSupport.showsText(root, "有点香味。"));
    }

    private static Activity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                .putExtra("mid", "g" + id).putExtra("id", id);
        return Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** g104: glycerin (risk 1), salicylic acid (3, exfoliant, active), phenoxyethanol (4). */
    @Test
    public void panelsShowTheGoodsAnalysis() throws Exception {
        Activity activity = open("104");
        HomeTestSupport.waitForFrames(() -> activity.findViewById(R.id.name_view0) != null
                && "去角质：".equals(text(activity, R.id.name_view0)));
        assertEquals("查看全部3种成分", text(activity, R.id.tv_all_composition));
        assertEquals("安全 1.7 分", text(activity, R.id.tv_safety_score));
        assertEquals("低风险成分：1种", text(activity, R.id.tv_first_item_name) + text(activity, R.id.tv_first_item_count));
        assertEquals("中风险成分：2种", text(activity, R.id.tv_second_item_name) + text(activity, R.id.tv_second_item_count));
        assertEquals("1种", text(activity, R.id.num_view0));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.indicator1).getVisibility());
        // signed out: the skin match panel asks to sign in
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_prompt_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.match_result_layout).getVisibility());
    }

    @Test
    public void skinMatchShowsSuitAndUnsuitForATestedSkin() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000001", "secret123").toBlocking().single().getResult());
        Activity activity = open("104");
        HomeTestSupport.waitForFrames(() -> activity.findViewById(R.id.suit_count_text) != null
                && "1种".equals(text(activity, R.id.suit_count_text)));
        assertEquals("适合你肤质的成分：", text(activity, R.id.suit_name_text));
        assertEquals("不适合你肤质的成分：2种", text(activity, R.id.no_suit_name_text) + text(activity, R.id.no_suit_count_text));
        assertEquals(View.GONE, activity.findViewById(R.id.login_prompt_layout).getVisibility());
    }

    @Test
    public void skinMatchTellsAnUntestedUserToTestTheSkin() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000002", "pass456").toBlocking().single().getResult());
        Activity activity = open("104");
        HomeTestSupport.waitForFrames(() -> activity.findViewById(R.id.no_match_text) != null
                && "完成肤质测试后，可查看产品成分与你肤质的匹配情况。".equals(text(activity, R.id.no_match_text)));
        assertEquals(View.GONE, activity.findViewById(R.id.match_result_layout).getVisibility());
    }
}
