/*
 * Opens a brand page for brand id 2 and waits, against the stub server, for the goods count and
 * one goods name to show.
 */
package cn.zaldemex.p.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zaldemex.p.activity.home.BandListActivity;

/**
 * A brand's page lists only that brand's goods and counts them.
 */
@RunWith(RobolectricTestRunner.class)
public class BrandGoodsTest {

    @BeforeClass
    public static void server() {
        HomeTestSupport.startServer();
    }

    @Test
    public void brandPageListsItsGoods() throws Exception {
        // bandId goes in as an int extra, and it alone chooses which brand's goods the page
        // requests.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BandListActivity.class).putExtra("bandId", 2);
        Activity activity = Robolectric.buildActivity(BandListActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // HomeTestSupport.waitFor polls until the text appears. The count header is checked before
        // a row's goods name, so both parts of the page are covered.
        HomeTestSupport.waitFor(() -> HomeTestSupport.showsText(root, "共有2款产品"));
        HomeTestSupport.waitFor(() -> HomeTestSupport.showsText(root, "清研 水杨酸净肤水"));
    }
}
