/*
 * Signs in the seeded account, waits for its order to be listed, then taps the order's logistics
 * text. Robolectric only records the started activity, so the test checks the recorded intent's
 * target and builds the detail page from that intent. It then waits for the trace and checks the
 * tracking number line.
 */
package cn.zaldemex.p.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.mine.MyOrdersActivity;
import cn.zaldemex.p.activity.mine.OrderDetailActivity;
import cn.zaldemex.p.http.api.ApiClient;

/**
 * My orders lists the user's orders, and "查看物流" opens the order with its logistics trace.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @BeforeClass
    public static void server() {
        MineTestSupport.startServer();
    }

    @Test
    public void listOrdersAndShowLogistics() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000001", "secret123").toBlocking().single().getResult());
        MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        View list = orders.findViewById(R.id.recycler_view);
        MineTestSupport.waitFor(() -> MineTestSupport.showsText(list, "干性肌肤保湿盒子"));

        // findText returns the TextView showing the text, and the click goes straight to it.
        MineTestSupport.findText(list, "查看物流").performClick();
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, next).setup().get();
        // The trace list fills only after the detail page's request is answered, hence the wait
        // before reading it.
        MineTestSupport.waitFor(() -> MineTestSupport.showsText(detail.findViewById(R.id.rv_logistics), "已签收"));
        assertEquals("顺丰速运：SF1234567890", ((TextView) detail.findViewById(R.id.tv_logistics_number)).getText().toString());
    }
}
