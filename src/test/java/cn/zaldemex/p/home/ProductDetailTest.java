package cn.zaldemex.p.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import cn.zaldemex.p.activity.home.ProductDetailActivity;

/**
 * A product's detail page shows the goods decoded from the server's detail and its comments, the
 * essence comment included.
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
}
