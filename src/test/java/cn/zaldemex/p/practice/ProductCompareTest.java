/*
 * Drives the product compare activity under Robolectric against the practice stub server, opened
 * with a comma-joined pair of mids in its intent. One test waits for both titles to fill in. The
 * other test signs in, taps support on the left product and checks three things: that the count
 * moves at once, that the server's detail for the same pair reports one supporter, and that a
 * fresh activity for the pair shows that count with the button selected.
 */
package cn.zaldemex.p.practice;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zaldemex.p.R;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.activity.practice.ProductCompareActivity;
import cn.zaldemex.p.http.api.ApiClient;

/**
 * The compare page of two picked products (nothing in the app starts this version; it is opened
 * with the "left,right" mids that the compare picker hands on): both products side by side, and a
 * signed-in user's support for one of them, which the server keeps for the pair.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductCompareTest {

    @BeforeClass
    public static void server() {
        PracticeTestSupport.startServer();
    }

    @Test
    public void twoPickedProductsShownSideBySide() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductCompareActivity.class).putExtra("mids", "g101,g103");
        ProductCompareActivity activity = Robolectric.buildActivity(ProductCompareActivity.class, intent).setup().get();
        TextView left = activity.findViewById(R.id.tv_goods1_title);
        TextView right = activity.findViewById(R.id.tv_goods2_title);
        PracticeTestSupport.waitFor(() -> "水润坊 玻尿酸保湿精华".contentEquals(left.getText())
                && "清研 烟酰胺亮肤精华".contentEquals(right.getText()));
    }

    @Test
    public void supportForOneProductIsKept() throws Exception {
        // Support needs a signed-in user, so the login result is saved before the activity is
        // built.
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000001", "secret123").toBlocking().single().getResult());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductCompareActivity.class).putExtra("mids", "g102,g105");
        ProductCompareActivity activity = Robolectric.buildActivity(ProductCompareActivity.class, intent).setup().get();
        TextView leftNum = activity.findViewById(R.id.tv_goods1_like_num);
        PracticeTestSupport.waitFor(() -> "0人支持".contentEquals(leftNum.getText()));
        activity.findViewById(R.id.tv_compare_detail_goods1_like).performClick();
        // Checked without waiting: the count should change on the tap itself, while the server
        // call may still be pending, which the next step waits for.
        assertTrue("1人支持".contentEquals(leftNum.getText()));
        // Only the mids argument is filled; every other query parameter is null.
        PracticeTestSupport.waitFor(() -> ApiClient.getApiService().getCompareGoodsDetail(null, null, null, null, null, null, null, null,
                null, null, "g102,g105").toBlocking().single().getResult().getEntity().getCid1LikeNum() == 1);

        // A second activity built from the same intent loads the pair afresh, so its count and
        // selected button can only come from what the server kept.
        ProductCompareActivity again = Robolectric.buildActivity(ProductCompareActivity.class, intent).setup().get();
        TextView againNum = again.findViewById(R.id.tv_goods1_like_num);
        PracticeTestSupport.waitFor(() -> "1人支持".contentEquals(againNum.getText()));
        assertTrue(again.findViewById(R.id.tv_compare_detail_goods1_like).isSelected());
    }
}
