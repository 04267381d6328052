/*
 * Checks the plan screen and the plan-product screen against the server from MineTestSupport. Each
 * test signs in and creates its own plan and products through the blocking API before building any
 * screen. Settings picked on the product screen are verified by polling StubServer's
 * skin_plan_goods table through planGoods until the field appears, then reading its value. Tests
 * run on a fixed 360 by 640 dp xhdpi screen, where scrolling the product list to position 2 lays
 * out the settings header. Pickers are reached as the application's latest popup window, so each
 * must be read right after the tap that opened it.
 */
package cn.zaldemex.p.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.mine.SkinPlanActivity;
import cn.zaldemex.p.activity.mine.SkinPlanProductManagerActivity;
import cn.zaldemex.p.bean.newbean.MySkinPlanListBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import stubserver.StubServer;

/**
 * A skin care plan lists the products added to it, and the product screen stores the usage period
 * picked for a product; its purchase-channel picker can be confirmed when no channels are offered.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinPlanTest {

    @BeforeClass
    public static void server() {
        // Started once for the class. With no @Before method here, each test signs in itself.
        MineTestSupport.startServer();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void planListsProductsAndStoresTheirSettings() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000002", "pass456").toBlocking().single().getResult());
        MySkinPlanListBean plan = ApiClient.getApiService().saveSkinPlanInfo(null, "早晚护肤", "").toBlocking().single().getResult();
        // The row text the plan screen shows, brand then title, comes from the server's goods data
        // for 101.
        int goodsId = ApiClient.getApiService().addSkinPlanGoods("101", "g101", String.valueOf(plan.getId()), "保湿精华")
                .toBlocking().single().getResult().getId();

        // The plan screen is given both the numeric id and the mid, which is p followed by the id.
        Intent planIntent = new Intent(RuntimeEnvironment.getApplication(), SkinPlanActivity.class)
                .putExtra("skinPlanId", String.valueOf(plan.getId())).putExtra("skinPlanMid", "p" + plan.getId());
        SkinPlanActivity planScreen = Robolectric.buildActivity(SkinPlanActivity.class, planIntent).setup().get();
        MineTestSupport.waitFor(() -> MineTestSupport.showsText(planScreen.getWindow().getDecorView(), "水润坊 玻尿酸保湿精华"));

        Intent goodsIntent = new Intent(RuntimeEnvironment.getApplication(), SkinPlanProductManagerActivity.class)
                .putExtra("skinPlanGoodsId", String.valueOf(goodsId));
        SkinPlanProductManagerActivity goodsScreen = Robolectric.buildActivity(SkinPlanProductManagerActivity.class, goodsIntent).setup().get();
        View root = goodsScreen.getWindow().getDecorView();
        RecyclerView list = goodsScreen.findViewById(R.id.recycler_view);
        // The server's init info lists no purchase channels: the picker opens empty and confirming it
        // leaves the page open.
        MineTestSupport.waitFor(() -> UserTaps.showsText(root, "购买渠道"));
        UserTaps.tapText(root, "购买渠道");
        // The confirm button is looked up in the latest popup's content view. With nothing to
        // pick, confirming must keep the page open and the label shown.
        UserTaps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_picker_confirm));
        assertFalse(goodsScreen.isFinishing());
        MineTestSupport.waitFor(() -> UserTaps.showsText(root, "购买渠道"));
        // The settings grid is the second header, below the product's picture and name.
        MineTestSupport.waitFor(() -> {
            // The list is scrolled to position 2 on each round, until the settings row is laid out
            // and its label can be found.
            list.scrollToPosition(2);
            return MineTestSupport.showsText(root, "使用时段");
        });
        ((View) MineTestSupport.findText(root, "使用时段").getParent()).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((NumberPicker) picker.getContentView().findViewById(R.id.np_center)).setValue(2);
        picker.getContentView().findViewById(R.id.tv_picker_confirm).performClick();

        // The save reaches the table asynchronously, so the test waits for the field before
        // checking its value.
        MineTestSupport.waitFor(() -> planGoods(goodsId).has("usedPeriod"));
        assertEquals(2, planGoods(goodsId).get("usedPeriod").getAsInt());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void openingDateOnFebruary31StoresTheMonthsLastDay() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000002", "pass456").toBlocking().single().getResult());
        MySkinPlanListBean plan = ApiClient.getApiService().saveSkinPlanInfo(null, "日期方案", "").toBlocking().single().getResult();
        int goodsId = ApiClient.getApiService().addSkinPlanGoods("102", "g102", String.valueOf(plan.getId()), "")
                .toBlocking().single().getResult().getId();
        Intent goodsIntent = new Intent(RuntimeEnvironment.getApplication(), SkinPlanProductManagerActivity.class)
                .putExtra("skinPlanGoodsId", String.valueOf(goodsId));
        SkinPlanProductManagerActivity goodsScreen = Robolectric.buildActivity(SkinPlanProductManagerActivity.class, goodsIntent).setup().get();
        View root = goodsScreen.getWindow().getDecorView();
        RecyclerView list = goodsScreen.findViewById(R.id.recycler_view);
        // Same scrolling as above, until the opening-date cell is laid out.
        MineTestSupport.waitFor(() -> {
            list.scrollToPosition(2);
            return UserTaps.showsText(root, "开封日期");
        });
        // As with the usage period, the tap goes to the label's parent cell.
        UserTaps.tap((View) UserTaps.shownText(root, "开封日期").getParent());
        // the picker opens on this year: February, day 31
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((NumberPicker) picker.getContentView().findViewById(R.id.np_center)).setValue(1);
        ((NumberPicker) picker.getContentView().findViewById(R.id.np_right)).setValue(30);
        // Month value 1 with day value 30 asks for February 31. After confirm, the page is
        // expected to show and store the last day of February.
        UserTaps.tap(picker.getContentView().findViewById(R.id.tv_picker_confirm));

        // The year comes from the device calendar. lengthOfMonth gives 29 in a leap year and 28
        // otherwise, so the expected text is that year's -02-29 or -02-28.
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        String lastDay = year + "-02-" + java.time.YearMonth.of(year, 2).lengthOfMonth();
        UserTaps.seen(root, lastDay);
        MineTestSupport.waitFor(() -> planGoods(goodsId).has("openDate"));
        // openDate is stored in seconds, so it is multiplied by 1000 into milliseconds before
        // being formatted in the default time zone.
        assertEquals(lastDay, android.text.format.DateFormat.format("yyyy-MM-dd", planGoods(goodsId).get("openDate").getAsLong() * 1000L).toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void planReloadedForAnAddedProductListsTheFirstTabsProducts() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000002", "pass456").toBlocking().single().getResult());
        MySkinPlanListBean plan = ApiClient.getApiService().saveSkinPlanInfo(null, "日夜方案", "").toBlocking().single().getResult();
        String planId = String.valueOf(plan.getId());
        // Usage periods are written straight into the table rows, not through the screen: goods
        // 101 gets 1 and goods 102 gets 2.
        planGoods(ApiClient.getApiService().addSkinPlanGoods("101", "g101", planId, "").toBlocking().single().getResult().getId())
                .addProperty("usedPeriod", 1);
        planGoods(ApiClient.getApiService().addSkinPlanGoods("102", "g102", planId, "").toBlocking().single().getResult().getId())
                .addProperty("usedPeriod", 2);
        Intent planIntent = new Intent(RuntimeEnvironment.getApplication(), SkinPlanActivity.class)
                .putExtra("skinPlanId", planId).putExtra("skinPlanMid", "p" + planId);
        SkinPlanActivity planScreen = Robolectric.buildActivity(SkinPlanActivity.class, planIntent).setup().get();
        View root = planScreen.getWindow().getDecorView();
        // Both products are on the first tab before any tab is chosen.
        UserTaps.seen(root, "水润坊 补水面霜");
        // the day tab leaves out the night cream
        UserTaps.tapText(root, "日用");
        MineTestSupport.waitFor(() -> !UserTaps.showsText(root, "水润坊 补水面霜"));
        // a product added from the add-product screen reloads the plan on its first tab, 全部
        RxBus.getInstance().post(37, new RxBusBaseMessage());
        UserTaps.seen(root, "水润坊 补水面霜");
    }

    /**
     * Returns the skin_plan_goods row with the given id from StubServer. If no row has that id, it
     * throws an AssertionError, which fails the test.
     */
    private static JsonObject planGoods(int id) {
        for (JsonObject g : StubServer.table("skin_plan_goods")) {
            if (g.get("id").getAsInt() == id) {
                return g;
            }
        }
        throw new AssertionError();
    }
}
