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

import cn.zaldemex.p.activity.home.ProductCommentListActivity;
import cn.zaldemex.p.bean.newbean.ProductCommentIntentBean;

/**
 * A product's comment list shows its users' comments.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentListTest {

    @BeforeClass
    public static void server() {
        HomeTestSupport.startServer();
    }

    @Test
    public void listsTheProductsComments() throws Exception {
        ProductCommentIntentBean bean = new ProductCommentIntentBean();
        bean.setMid("g101");
        bean.setId("101");
        bean.setTitle("水润坊 玻尿酸保湿精华");
        bean.setGoodsType("goods");
        bean.setTotalComment("2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductCommentListActivity.class)
                .putExtra("type", 0).putExtra("CommentIntentBean", bean);
        Activity activity = Robolectric.buildActivity(ProductCommentListActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        HomeTestSupport.waitFor(() -> HomeTestSupport.showsText(root, "很保湿，吸收也快。")
                && HomeTestSupport.showsText(root, "用着还可以，价格略高。"));
    }
}
