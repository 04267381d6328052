package cn.zaldemex.p.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.mine.MyCollectActivity;
import cn.zaldemex.p.bean.newbean.MyCollectBean;
import cn.zaldemex.p.fragment.mine.MyCollectFragment;
import cn.zaldemex.p.http.api.ApiClient;

/**
 * My favourites: the article tab lists what the user collected, and in edit mode "select all" and
 * delete removes the collects on the server. The select-all/delete bar shows only in edit mode, which
 * a change of tab leaves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CollectListTest {

    @BeforeClass
    public static void server() {
        MineTestSupport.startServer();
    }

    @Test
    public void listAndDeleteCollectedArticles() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000002", "pass456").toBlocking().single().getResult());
        ApiClient.getApiService().collect("article", "201", 1).toBlocking().single();
        ApiClient.getApiService().collect("article", "202", 1).toBlocking().single();

        MyCollectActivity activity = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        // the product tab opens first, without the bar
        assertFalse(UserTaps.shown(activity.findViewById(R.id.delete_layout)));
        UserTaps.tapText(activity.findViewById(R.id.tab_layout), "文章");
        MyCollectFragment articles = (MyCollectFragment) activity.getFragment(1);
        MineTestSupport.waitFor(() -> articles.getAdapter() != null && articles.getAdapter().getItemCount() == 2);
        MyCollectBean.ResultBean first = (MyCollectBean.ResultBean) articles.getAdapter().getItem(0);
        assertEquals("秋冬保湿的三个要点", first.getEntity().getTitle());

        TextView edit = activity.findViewById(R.id.tv_base_right_one);
        UserTaps.tap(edit);
        assertEquals("取消", edit.getText().toString());
        assertTrue(UserTaps.shown(activity.findViewById(R.id.delete_layout)));
        UserTaps.tap(activity.findViewById(R.id.iv_delete));
        UserTaps.tapText(activity.findViewById(R.id.delete_layout), "删除");
        MineTestSupport.waitFor(() -> articles.getAdapter().getItemCount() == 0);
        assertTrue(ApiClient.getApiService().getCollectList("article", 1, 0, 20).toBlocking().single().getResult().isEmpty());

        // leaving the article tab in edit mode leaves edit mode: no bar on 产品, and 成分 opens with 编辑
        UserTaps.tapText(activity.findViewById(R.id.tab_layout), "产品");
        assertFalse(UserTaps.shown(activity.findViewById(R.id.delete_layout)));
        UserTaps.tapText(activity.findViewById(R.id.tab_layout), "成分");
        assertEquals("编辑", edit.getText().toString());
        assertFalse(UserTaps.shown(activity.findViewById(R.id.delete_layout)));
    }
}
