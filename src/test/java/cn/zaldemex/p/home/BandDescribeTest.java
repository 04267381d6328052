/*
 * Walks from product detail to brand page to brand introduction, against the stub server. Each of
 * the three activities is built from the intent the previous one started. Each step waits with
 * HomeTestSupport.waitForFrames for server data to show before tapping. The next intent is read
 * from the shadow of the activity that was tapped.
 */
package cn.zaldemex.p.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.home.BandDescribeActivity;
import cn.zaldemex.p.activity.home.BandListActivity;
import cn.zaldemex.p.activity.home.ProductDetailActivity;

/**
 * A product's brand logo opens the brand's page (BandListActivity), whose brand image opens the brand's
 * introduction (BandDescribeActivity) with the name and description the server gives the brand.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // the detail's header is taller than the default screen
public class BandDescribeTest {

    @BeforeClass
    public static void server() {
        HomeTestSupport.startServer();
    }

    @Test
    public void brandLogoOpensTheBrandAndItsIntroduction() throws Exception {
        // Both extras select goods 103, whose brand the rest of the test follows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                .putExtra("mid", "g103").putExtra("id", "103");
        Activity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        View logo = detail.findViewById(R.id.iv_brand_logo);
        // The logo shows only once the product data has loaded and been drawn, so the tap waits
        // for it here.
        HomeTestSupport.waitForFrames(() -> UserTaps.shown(logo));
        UserTaps.tap(logo);
        Intent brandPage = shadowOf(detail).getNextStartedActivity();
        assertEquals(BandListActivity.class.getName(), brandPage.getComponent().getClassName());

        Activity brand = Robolectric.buildActivity(BandListActivity.class, brandPage).setup().get();
        // Waits for the brand name to come from the server before tapping the brand image, so the
        // tap reaches a page built from loaded data.
        HomeTestSupport.waitForFrames(() -> UserTaps.showsText(brand.getWindow().getDecorView(), "清研"));
        UserTaps.tap(brand.findViewById(R.id.iv_band_image));
        Intent describe = shadowOf(brand).getNextStartedActivity();
        assertEquals(BandDescribeActivity.class.getName(), describe.getComponent().getClassName());

        // The introduction page is built from the brand page's intent. The check needs the name, a
        // shown description view, and the server's sentence inside that description.
        View root = Robolectric.buildActivity(BandDescribeActivity.class, describe).setup().get().getWindow().getDecorView();
        TextView description = root.findViewById(R.id.tv_description);
        HomeTestSupport.waitForFrames(() -> UserTaps.showsText(root, "清研")
                && UserTaps.shown(description) && description.getText().toString().contains("以简单配方著称的品牌。"));
    }
}
