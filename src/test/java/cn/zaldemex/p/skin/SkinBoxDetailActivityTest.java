/*
 * Checks the two ways a skin box screen is reached and that buying from it records an order. One
 * test chooses a skin and follows the skin tab's box entry. It rebuilds the started intent as the
 * box screen, then buys and checks the new order row and the pay page. The other test opens the
 * box directly by project id, as an order does. Both read from the stub server that the class
 * starts once.
 */
package cn.zaldemex.p.skin;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.skin.SkinBoxDetailActivity;
import cn.zaldemex.p.view.webview.YouZanWebViewActivity;
import stubserver.StubServer;

/**
 * The box of a skin: opened from the skin tab for the user's skin, or from an order by its project;
 * buying it stores an order and opens the pay page.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinBoxDetailActivityTest {

    @BeforeClass
    public static void server() {
        SkinTestSupport.startServer();
    }

    @Test
    public void boxOfTheSkinOpensFromTheSkinTabAndIsBought() throws Exception {
        // The same four choices as the other skin tests, so the tab's box entry passes the tag
        // name of that skin.
        SkinTestSupport.chooseSkin(0, 1, 1, 0);
        MainActivity main = SkinTestSupport.skinTab();
        main.findViewById(R.id.box_detail_entry).performClick();
        Intent next = SkinTestSupport.started(main, SkinBoxDetailActivity.class);
        assertEquals("干敏感性", next.getStringExtra("tagName"));

        SkinBoxDetailActivity box = Robolectric.buildActivity(SkinBoxDetailActivity.class, next).setup().get();
        SkinTestSupport.waitFor(() -> SkinTestSupport.showsText(box, "干敏肌修护盒"));
        // The order count is read before the tap so the new order is the row at the old size. With
        // 3 orders before, the wait ends at 4 and row 3 is checked.
        int orders = StubServer.table("orders").size();
        box.findViewById(R.id.layout_direct_buy).performClick();
        SkinTestSupport.waitFor(() -> StubServer.table("orders").size() == orders + 1);
        JsonObject order = StubServer.table("orders").get(orders);
        // 501 is the project behind the box this skin shows, while the order test below opens a
        // different box through 502.
        assertEquals(501, order.get("projectId").getAsInt());
        SkinTestSupport.started(box, YouZanWebViewActivity.class);
    }

    @Test
    public void orderOpensItsBoxByProject() throws Exception {
        SkinTestSupport.signIn();
        // No skin is chosen here, so the box to show comes only from the projectId extra and the
        // isOrder flag.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SkinBoxDetailActivity.class)
                .putExtra("projectId", 502L).putExtra("isOrder", true);
        SkinBoxDetailActivity box = Robolectric.buildActivity(SkinBoxDetailActivity.class, intent).setup().get();
        SkinTestSupport.waitFor(() -> SkinTestSupport.showsText(box, "油敏肌平衡盒"));
    }
}
