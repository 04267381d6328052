/*
 * Drives the skin plan editing screens under Robolectric against the server that
 * MineTestSupport.startServer brings up once for the class. Before each test a user is signed in
 * through the API and a new plan is created, so each test works on its own plan, kept in the plan
 * field. When one screen launches another, the started intent is taken from the first screen's
 * shadow and used to build the next screen, and results are handed back with receiveResult.
 * Outcomes are checked on toasts, on shown views, and on rows read back through the API or from
 * StubServer tables.
 */
package cn.zaldemex.p.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.mine.SkinPlanAddProductActivity;
import cn.zaldemex.p.activity.mine.SkinPlanCompositionAnalysisActivity;
import cn.zaldemex.p.activity.mine.SkinPlanCreateNoteActivity;
import cn.zaldemex.p.activity.mine.SkinPlanDateHelpActivity;
import cn.zaldemex.p.activity.mine.SkinPlanProductManagerActivity;
import cn.zaldemex.p.activity.mine.SkinPlanSelectCategoryActivity;
import cn.zaldemex.p.bean.newbean.MySkinPlanListBean;
import cn.zaldemex.p.bean.newbean.OpenNoteItemBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.view.uplodadimg.NineBox;
import stubserver.StubServer;

/**
 * Editing a skin care plan: a product added by hand (with its category and picture), opening notes
 * written, edited and deleted, the shelf-life help, and the ingredient analysis of the plan.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinPlanEditTest {

    private MySkinPlanListBean plan;

    @BeforeClass
    public static void server() {
        // Started once for the class, before any @Before method makes its blocking API calls.
        MineTestSupport.startServer();
    }

    /**
     * The order matters: the blocking login result is saved with UserUtils first, and only then is
     * the plan created, with a null first argument and an empty third, and its result kept in
     * plan.
     */
    @Before
    public void planOfUser2() {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000002", "pass456").toBlocking().single().getResult());
        plan = ApiClient.getApiService().saveSkinPlanInfo(null, "编辑用方案", "").toBlocking().single().getResult();
    }

    /**
     * Adds goods goodsId to the current plan, with "g" plus the id as the second argument, and
     * returns the id of the new plan-product row, not the goods id. That row id is what
     * productPage and notes expect as goodsId.
     */
    private int addGoods(String goodsId) {
        return ApiClient.getApiService().addSkinPlanGoods(goodsId, "g" + goodsId, String.valueOf(plan.getId()), "")
                .toBlocking().single().getResult().getId();
    }

    /** The product page of a plan product, with the header that holds its buttons laid out. */
    private static SkinPlanProductManagerActivity productPage(int goodsId, int buttonId) throws Exception {
        // The plan-product row id is passed as a String extra, not an int.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SkinPlanProductManagerActivity.class)
                .putExtra("skinPlanGoodsId", String.valueOf(goodsId));
        SkinPlanProductManagerActivity page = Robolectric.buildActivity(SkinPlanProductManagerActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        MineTestSupport.waitFor(() -> {
            // The test only sees list rows that have been laid out, so each round scrolls again
            // until the button is attached and shown. The add-note button is expected at the last
            // adapter position and any other button at position 2. The lookup goes through the
            // decor view, so it finds the button in whichever row holds it.
            list.scrollToPosition(buttonId == R.id.tv_add_note ? list.getAdapter().getItemCount() - 1 : 2);
            View button = page.getWindow().getDecorView().findViewById(buttonId);
            return button != null && button.isShown();
        });
        return page;
    }

    /**
     * Builds and sets up the activity that from started last, using the intent recorded by its
     * shadow. getNextStartedActivity consumes that intent, so it can be read only once.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void addProductByHand() throws Exception {
        SkinPlanAddProductActivity page = Robolectric.buildActivity(SkinPlanAddProductActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SkinPlanAddProductActivity.class).putExtra("skinPlanId", String.valueOf(plan.getId()))).setup().get();
        TextView category = page.findViewById(R.id.tv_category_name);
        // The first wait lets the default category load, so the first submit is refused only for
        // the missing title.
        MineTestSupport.waitFor(() -> "洁面".contentEquals(category.getText()));
        UserTaps.tap(page.findViewById(R.id.tv_commit));
        assertEquals("请输入产品名称~", ShadowToast.getTextOfLatestToast());

        // The category comes from the picker page.
        UserTaps.tapText(page.findViewById(R.id.rl_skin_category_item), "分类");
        // The tap started the picker for a result. Its intent is used both to build the picker and
        // to pair the picker's result with the request in receiveResult.
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        SkinPlanSelectCategoryActivity picker = Robolectric.buildActivity(SkinPlanSelectCategoryActivity.class, pick.intent).setup().get();
        RecyclerView categories = picker.findViewById(R.id.recycler_view);
        MineTestSupport.waitFor(() -> MineTestSupport.showsText(categories, "精华"));
        UserTaps.tapText(categories, "精华");
        // The page and the picker are built separately, so the picker's result code and intent are
        // handed to the page by hand.
        shadowOf(page).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        MineTestSupport.waitFor(() -> UserTaps.showsText(page.findViewById(R.id.rl_skin_category_item), "精华"));

        ((EditText) page.findViewById(R.id.et_title)).setText("自制精华");
        // With a title but no picture, the commit is refused with the image toast.
        UserTaps.tap(page.findViewById(R.id.tv_commit));
        assertEquals("请上传图片~", ShadowToast.getTextOfLatestToast());

        NineBox box = page.findViewById(R.id.upload_image_view);
        // The last child of the NineBox is clicked as the add-picture cell, which starts the album
        // for a result.
        box.getChildAt(box.getChildCount() - 1).performClick();
        ShadowActivity.IntentForResult album = shadowOf(page).getNextStartedActivityForResult();
        // A real 8 by 8 RGB PNG is written to a temp file with ImageIO. Its absolute path comes
        // back as the album's result under the intent_selected_picture extra.
        File picture = File.createTempFile("product", ".png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getAbsolutePath());
        shadowOf(page).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("intent_selected_picture", paths));
        // The commit waits until every picture is uploaded. The page finishing shows the product
        // was accepted.
        MineTestSupport.waitFor(box::allUploaded);
        UserTaps.tap(page.findViewById(R.id.tv_commit));
        MineTestSupport.waitFor(page::isFinishing);
        // Scans the stored rows for the title. If several rows match, the last one wins. If none
        // match, added stays null and the next line fails.
        JsonObject added = null;
        for (JsonObject g : StubServer.table("skin_plan_goods")) {
            if ("自制精华".equals(g.get("title").getAsString())) {
                added = g;
            }
        }
        assertEquals(plan.getId(), added.get("planId").getAsInt());
        assertEquals("精华", added.get("categoryName").getAsString());
        // The stored image must be a URL under uploads/ of the base URL held in the api.base.url
        // property.
        assertTrue(added.get("image").getAsString().startsWith(System.getProperty("api.base.url") + "uploads/"));
    }

    @Test
    public void writeEditAndDeleteNote() throws Exception {
        // The notes are addressed by the plan-product row id returned here, not by goods id 101.
        int goodsId = addGoods("101");
        // With no notes yet, the button to write one ends the list.
        SkinPlanProductManagerActivity product = productPage(goodsId, R.id.tv_add_note);
        product.getWindow().getDecorView().findViewById(R.id.tv_add_note).performClick();
        SkinPlanCreateNoteActivity write = next(product, SkinPlanCreateNoteActivity.class);
        ((EditText) write.findViewById(R.id.et_title)).setText("开瓶第一天");
        // A title alone is not enough: the right toolbar button refuses a note without content.
        UserTaps.tap(write.findViewById(R.id.tv_base_right_one));
        assertEquals("请输入笔记内容", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.et_content)).setText("质地清爽");
        UserTaps.tap(write.findViewById(R.id.tv_base_right_one));
        MineTestSupport.waitFor(write::isFinishing);
        assertEquals("创建笔记成功", ShadowToast.getTextOfLatestToast());
        // This is the only note on the product, so the first list entry is the one just written.
        OpenNoteItemBean note = notes(goodsId).get(0);
        assertEquals("质地清爽", note.getContent());

        // Opening the note screen with noteId plus the plan and plan-product ids loads the stored
        // content into the field, which the wait below checks.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), SkinPlanCreateNoteActivity.class)
                .putExtra("noteId", note.getId()).putExtra("skinPlanId", String.valueOf(plan.getId()))
                .putExtra("skinPlanGoodsId", String.valueOf(goodsId));
        SkinPlanCreateNoteActivity editor = Robolectric.buildActivity(SkinPlanCreateNoteActivity.class, edit).setup().get();
        EditText content = editor.findViewById(R.id.et_content);
        MineTestSupport.waitFor(() -> "质地清爽".contentEquals(content.getText()));
        content.setText("质地清爽，一周见效");
        UserTaps.tap(editor.findViewById(R.id.tv_base_right_one));
        MineTestSupport.waitFor(editor::isFinishing);
        assertEquals("质地清爽，一周见效", notes(goodsId).get(0).getContent());

        // The same intent reopens the note for deletion. The delete tap asks for confirmation,
        // which MineTestSupport accepts.
        SkinPlanCreateNoteActivity deleter = Robolectric.buildActivity(SkinPlanCreateNoteActivity.class, edit).setup().get();
        UserTaps.tap(deleter.findViewById(R.id.iv_delete));
        MineTestSupport.confirmLatestDialog();
        MineTestSupport.waitFor(deleter::isFinishing);
        // notes turns a null result into an empty list, so after the last note is deleted this
        // checks isEmpty rather than failing on null.
        assertTrue(notes(goodsId).isEmpty());
    }

    /**
     * Reads the first page of a plan product's notes over the API, offset 0 with up to 10 items. A
     * null result is returned as an empty list.
     */
    private static List<OpenNoteItemBean> notes(int goodsId) {
        List<OpenNoteItemBean> list = ApiClient.getApiService().getOpenNotes(String.valueOf(goodsId), 0, 10).toBlocking().single().getResult();
        return list == null ? new ArrayList<>() : list;
    }

    @Test
    public void shelfLifeHelp() throws Exception {
        // Goods 102 gives this test its own plan-product row. The help entry sits in the header
        // reached by scrolling to position 2.
        SkinPlanProductManagerActivity product = productPage(addGoods("102"), R.id.ll_skin_date_help);
        product.getWindow().getDecorView().findViewById(R.id.ll_skin_date_help).performClick();
        SkinPlanDateHelpActivity help = next(product, SkinPlanDateHelpActivity.class);
        // Both help texts are compared with their string resources, so the check follows the
        // resource text.
        assertEquals(help.getString(R.string.string_help_1), ((TextView) help.findViewById(R.id.tv_help_one)).getText().toString());
        assertEquals(help.getString(R.string.string_help_2), ((TextView) help.findViewById(R.id.tv_help_two)).getText().toString());
    }

    @Test
    public void ingredientAnalysisAndFilter() throws Exception {
        // Both products go into the plan, and the counts below depend on their ingredients on the
        // server.
        addGoods("101");
        addGoods("102");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SkinPlanCompositionAnalysisActivity.class)
                .putExtra("userSkinPlanMid", "p" + plan.getId());
        SkinPlanCompositionAnalysisActivity page = Robolectric.buildActivity(SkinPlanCompositionAnalysisActivity.class, intent).setup().get();
        TextView total = page.findViewById(R.id.tv_total);
        // Without the filter, the two products together list 4 ingredients. 甘油 is in both, so its
        // row shows 2个产品含有.
        MineTestSupport.waitFor(() -> "共4种成分".contentEquals(total.getText()));
        View list = page.findViewById(R.id.recycler_view);
        MineTestSupport.waitFor(() -> MineTestSupport.showsText(list, "甘油"));
        assertTrue(MineTestSupport.showsText(list, "2个产品含有"));

        // After the filter tap, the total drops to 2, 甘油 leaves the list while 香精 stays, and the
        // button offers 显示全部成分 to undo it.
        page.findViewById(R.id.tv_filter).performClick();
        MineTestSupport.waitFor(() -> "共2种成分".contentEquals(total.getText()));
        MineTestSupport.waitFor(() -> MineTestSupport.showsText(list, "香精"));
        assertFalse(MineTestSupport.showsText(list, "甘油"));
        assertEquals("显示全部成分", ((TextView) page.findViewById(R.id.tv_filter)).getText().toString());
    }
}
