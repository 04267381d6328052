/*
 * Before each test the seeded account 13800000001 is signed in. Each test drives a profile or
 * address page through UserTaps and the bottom pickers, saves, waits for the page to finish, then
 * reads the server's users table. The nickname, region and address tests check the row with id 1
 * and take it to be that account, while the gender and age test adds and signs in user 51 instead.
 * Picks go through the popup window shown last. The name page's result is handed back to the
 * profile page by hand.
 */
package cn.zaldemex.p.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.mine.AddressEditActivity;
import cn.zaldemex.p.activity.mine.ChangeNameActivity;
import cn.zaldemex.p.activity.mine.MyPersonalActivity;
import cn.zaldemex.p.http.api.ApiClient;
import stubserver.StubServer;

/**
 * Editing the signed-in user's profile (gender and age from the bottom pickers) and shipping address
 * (with the region picker): both are stored by the server. The region pickers carry a title a user reads.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndAddressTest {

    @BeforeClass
    public static void server() {
        MineTestSupport.startServer();
    }

    @Before
    public void signIn() {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000001", "secret123").toBlocking().single().getResult());
    }

    /**
     * Finds a user's row in the server's users table by id, and fails the test when no row has it.
     */
    private static JsonObject serverUser(int id) {
        for (JsonObject u : StubServer.table("users")) {
            if (u.get("id").getAsInt() == id) {
                return u;
            }
        }
        throw new AssertionError();
    }

    /** Types into a field that the user sees. */
    private static void type(EditText field, String text) {
        // Fails when the field is not shown to the user, so text is never typed into a hidden
        // field.
        assertTrue(UserTaps.shown(field));
        field.setText(text);
    }

    /** Picks a row of the option column of the open bottom picker and confirms it. */
    private static void pick(int index) {
        // The latest popup window is the picker that the previous tap opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((NumberPicker) popup.getContentView().findViewById(R.id.np_center)).setValue(index);
        // Confirming applies the value set on the middle column, np_center.
        UserTaps.tap(popup.getContentView().findViewById(R.id.tv_picker_confirm));
    }

    /**
     * Gender and age can be picked only while the skin test has not set them, so a new user edits them.
     */
    @Test
    public void editGenderAndAge() throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("id", 51);
        user.addProperty("nickname", "新人");
        user.addProperty("phone", "13700000051");
        user.addProperty("tel", "86");
        user.addProperty("password", "start123");
        // The new row has no sex or age, so the pickers are offered.
        StubServer.table("users").add(user);
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13700000051", "start123").toBlocking().single().getResult());
        MyPersonalActivity activity = Robolectric.buildActivity(MyPersonalActivity.class).setup().get();
        UserTaps.tapText(activity.findViewById(R.id.my_personal_gender_relative), "性别");
        // Row 0 is 男, which the server later stores as sex 1.
        pick(0);
        UserTaps.tapText(activity.findViewById(R.id.my_personal_age_relative), "年龄");
        // Rows count up from 1, so index 29 is age 30.
        pick(29);
        MineTestSupport.waitFor(() -> UserTaps.showsText(activity.findViewById(R.id.my_personal_gender_relative), "男"));
        MineTestSupport.waitFor(() -> UserTaps.showsText(activity.findViewById(R.id.my_personal_age_relative), "30"));
        UserTaps.tap(activity.findViewById(R.id.tv_base_right_two));

        // The page finishes after saving; the server row and the locally saved user must then both
        // hold the new values.
        MineTestSupport.waitFor(activity::isFinishing);
        assertEquals(1, serverUser(51).get("sex").getAsInt());
        assertEquals(30, serverUser(51).get("age").getAsInt());
        assertEquals(30, (int) UserUtils.getUserInfo().getAge());
    }

    /**
     * A nickname counts a Chinese character as two and anything else as one, up to 16. A full-width
     * comma is not a Chinese character, so this name weighs 16 and is kept whole.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void editNickname() throws Exception {
        MyPersonalActivity activity = Robolectric.buildActivity(MyPersonalActivity.class).setup().get();
        UserTaps.tapText(activity.findViewById(R.id.my_personal_username_relative), "昵称");
        // Robolectric records the started-for-result intent instead of starting the name page, so
        // the test builds that page from the intent.
        ShadowActivity.IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        ChangeNameActivity change = Robolectric.buildActivity(ChangeNameActivity.class, open.intent).setup().get();
        // The name weighs 13 for sunshine_girl, 1 for the comma and 2 for hi.
        type(change.findViewById(R.id.et_change_name), "sunshine_girl，hi");
        UserTaps.tap(change.findViewById(R.id.tv_base_right_two));
        // Results are not passed between separately built activities, so the name page's result
        // code and intent are handed to the profile page here.
        shadowOf(activity).receiveResult(open.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        MineTestSupport.waitFor(() -> UserTaps.showsText(activity.findViewById(R.id.my_personal_username_relative), "sunshine_girl，hi"));
        UserTaps.tap(activity.findViewById(R.id.tv_base_right_two));

        MineTestSupport.waitFor(activity::isFinishing);
        // Row 1 is expected to be the seeded account that was signed in before the test.
        assertEquals("sunshine_girl，hi", serverUser(1).get("nickname").getAsString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void profileRegionPickerHasTitle() throws Exception {
        MyPersonalActivity activity = Robolectric.buildActivity(MyPersonalActivity.class).setup().get();
        UserTaps.tapText(activity.findViewById(R.id.my_personal_address), "地区");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The title 选择地区 must be inside the picker's own view.
        assertTrue(UserTaps.showsText(popup.getContentView(), "选择地区"));
        // The picker opens on the user's stored region, so confirming at once keeps it.
        UserTaps.tap(popup.getContentView().findViewById(R.id.tv_picker_confirm));
        // Confirmed without changes, the field shows the seeded account's stored province and
        // city.
        MineTestSupport.waitFor(() -> UserTaps.showsText(activity.findViewById(R.id.my_personal_address), "浙江省 杭州市"));
    }

    @Test
    public void editAddress() throws Exception {
        AddressEditActivity activity = Robolectric.buildActivity(AddressEditActivity.class).setup().get();
        UserTaps.tap(activity.findViewById(R.id.tv_base_right_two));
        // Saving with empty fields is refused with a toast asking for the receiver, and the page
        // stays open.
        assertEquals("请输入收货人", ShadowToast.getTextOfLatestToast());

        type(activity.findViewById(R.id.et_receiver), "小花");
        type(activity.findViewById(R.id.et_phone), "13800000001");
        type(activity.findViewById(R.id.et_detail), "文一西路 100 号");
        UserTaps.tapText(activity.findViewById(R.id.ll_city), "所在地区");
        assertTrue(UserTaps.showsText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "选择地区"));
        // The picker opens on 北京市 / 北京市 / 昌平区 when no region was set.
        UserTaps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_picker_confirm));
        // The field joins province, city and district with single spaces.
        MineTestSupport.waitFor(() -> UserTaps.showsText(activity.findViewById(R.id.ll_city), "北京市 北京市 昌平区"));
        UserTaps.tap(activity.findViewById(R.id.tv_base_right_two));

        MineTestSupport.waitFor(activity::isFinishing);
        // The first saved address of row 1 must hold what was typed and picked; the city is not
        // checked.
        JsonObject address = serverUser(1).getAsJsonArray("userAddressInfos").get(0).getAsJsonObject();
        assertEquals("小花", address.get("receiver").getAsString());
        assertEquals("北京市", address.get("province").getAsString());
        assertEquals("昌平区", address.get("district").getAsString());
        assertEquals("文一西路 100 号", address.get("detail").getAsString());
        // The locally saved user must also have received the address list.
        assertTrue(UserUtils.getUserInfo().getUserAddressInfos().size() > 0);
    }
}
