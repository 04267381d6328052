/*
 * Opens the detail page of one store product for the seeded account, waits until it is ready for
 * exchange, and confirms in the dialog. It then polls the server's balance and checks the stock
 * row and the order list. The result is judged by server state, not by what the page shows.
 */
package cn.zaldemex.p.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.mine.IntagralProductDetailActivity;
import cn.zaldemex.p.http.api.ApiClient;
import stubserver.StubServer;

/**
 * Exchanging points for a product in the points store: the server takes the points, lowers the stock
 * and adds an order.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsExchangeTest {

    @BeforeClass
    public static void server() {
        MineTestSupport.startServer();
    }

    @Test
    public void exchangeProduct() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000001", "secret123").toBlocking().single().getResult());
        // goodsNo G1001 is the product the page loads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntagralProductDetailActivity.class).putExtra("goodsNo", "G1001");
        IntagralProductDetailActivity activity = Robolectric.buildActivity(IntagralProductDetailActivity.class, intent).setup().get();
        TextView exchange = activity.findViewById(R.id.tv_exchange);
        // The button reads 立即兑换 once the product's details are loaded.
        MineTestSupport.waitFor(() -> "立即兑换".contentEquals(exchange.getText()));

        exchange.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog has its own tv_exchange view, reached through the dialog shown last.
        confirm.findViewById(R.id.tv_exchange).performClick();
        // Each round of the wait makes a blocking balance request, until the server reports 20
        // points.
        MineTestSupport.waitFor(() -> ApiClient.getApiService().getUserIntegral().toBlocking().single().getResult() == 20);

        // Reads the first row of the server's store_products table and expects 19 in stock after
        // the exchange.
        assertEquals(19, StubServer.table("store_products").get(0).get("stockNum").getAsInt());
        // Asks only for at least two orders, which leaves room for orders the account already had.
        assertTrue(ApiClient.getApiService().getOrders("Android").toBlocking().single().getResult().size() >= 2);
    }
}
