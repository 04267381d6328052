package cn.zaldemex.p.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.home.CosmeticsCompareActivity;
import cn.zaldemex.p.activity.home.SearchGoodActivity;
import cn.zaldemex.p.activity.practice.ProductCompareDetailActivity;
import cn.zaldemex.p.bean.newbean.ComparisonGoodsBean;
import cn.zaldemex.p.http.cache.CompareCache;

/**
 * The compare bar: ticking two saved products and starting the comparison opens the comparison of
 * exactly those two; adding a product opens the product search.
 */
@RunWith(RobolectricTestRunner.class)
public class CompareGoodsTest {

    private static ComparisonGoodsBean goods(String id, String mid, String title) {
        ComparisonGoodsBean bean = new ComparisonGoodsBean();
        bean.setId(id);
        bean.setMid(mid);
        bean.setTitle(title);
        return bean;
    }

    @Test
    public void tickTwoAndCompare() throws Exception {
        List<ComparisonGoodsBean> saved = new ArrayList<>();
        saved.add(goods("101", "g101", "水润坊 玻尿酸保湿精华"));
        saved.add(goods("103", "g103", "清研 烟酰胺亮肤精华"));
        saved.add(goods("105", "g105", "晨露 植萃洁面乳"));
        CompareCache.saveCompareGoods(saved);

        Activity activity = Robolectric.buildActivity(CosmeticsCompareActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        HomeTestSupport.seen(root, "清研 烟酰胺亮肤精华");
        UserTaps.tapText(root, "水润坊 玻尿酸保湿精华");
        UserTaps.tapText(root, "清研 烟酰胺亮肤精华");
        HomeTestSupport.waitFor(() -> activity.findViewById(R.id.btn_start_compare).isSelected());

        UserTaps.tapText(root, "开始对比");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductCompareDetailActivity.class.getName(), started.getComponent().getClassName());
        List<String> mids = Arrays.asList(started.getStringExtra("mids").split(","));
        assertEquals(2, mids.size());
        assertTrue(mids.contains("g101") && mids.contains("g103"));
    }

    @Test
    public void addGoodsOpensTheProductSearch() throws Exception {
        Activity activity = Robolectric.buildActivity(CosmeticsCompareActivity.class).setup().get();
        UserTaps.tap(HomeTestSupport.seen(activity.getWindow().getDecorView(), "添加产品"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchGoodActivity.class.getName(), started.getComponent().getClassName());
    }
}
