package cn.zaldemex.p.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.home.ComplementActivity;
import cn.zaldemex.p.activity.home.QScanResultActivity;

/**
 * The scan result (opened by the scan screens with the code read): a known barcode lists its product;
 * an unknown one offers to supply the product, handing on the code. The empty state shows only then.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ScanResultTest {

    @BeforeClass
    public static void server() {
        HomeTestSupport.startServer();
    }

    private static Activity open(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QScanResultActivity.class).putExtra("code", code);
        return Robolectric.buildActivity(QScanResultActivity.class, intent).setup().get();
    }

    @Test
    public void knownBarcodeListsItsProduct() throws Exception {
        Activity activity = open("6900000001028");
        View root = activity.getWindow().getDecorView();
        UserTaps.seen(root, "水润坊 补水面霜");
        UserTaps.seen(root, "为您找到1款产品");
        // no empty state under a found product
        assertFalse(UserTaps.shown(activity.findViewById(R.id.empty_image)));
        assertFalse(UserTaps.shown(activity.findViewById(R.id.empty_button)));
    }

    @Test
    public void unknownBarcodeOffersToSupplyTheProduct() throws Exception {
        Activity activity = open("6900000000999");
        UserTaps.tap(UserTaps.seen(activity.getWindow().getDecorView(), "去补录"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComplementActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("6900000000999", started.getStringExtra("code"));
    }
}
