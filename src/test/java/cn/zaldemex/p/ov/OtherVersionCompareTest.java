/*
 * Launches the compare-detail, reviewer, user-level, product-correction and my-comments screens
 * directly, with the intent extras each one reads, against the server from StubServer.startFresh.
 * Each test signs in first, builds its screen with Robolectric, then polls with waitFor, which
 * takes turns advancing the main looper and sleeping until network results have reached the views.
 * Results are checked on views found by text or id, on fields and adapters the screens expose, and
 * on rows in StubServer's tables, often counted before and after an action. correctionForm and
 * openCompare hold the multi-step setup several tests share.
 */
package cn.zaldemex.p.ov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.mine.CorrectionActivity;
import cn.zaldemex.p.activity.mine.CorrectionSucActivity;
import cn.zaldemex.p.activity.mine.MyWriteActivity;
import cn.zaldemex.p.activity.mine.ProductCorrectionIndexActivity;
import cn.zaldemex.p.activity.mine.SignInActivity;
import cn.zaldemex.p.activity.mine.UserLevelActivity;
import cn.zaldemex.p.activity.practice.KolDetailActivity;
import cn.zaldemex.p.activity.practice.ProductCompareDetailNewActivity;
import cn.zaldemex.p.activity.practice.ReviewsKolActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.fragment.practice.ProductCompareCompositionFragment;
import cn.zaldemex.p.fragment.practice.ProductCompareDiscussionFragment;
import cn.zaldemex.p.fragment.practice.ProductComparePriceFragment;
import cn.zaldemex.p.bean.newbean.ProductCorrectionBean;
import cn.zaldemex.p.fragment.mine.MyCommentFragment;
import cn.zaldemex.p.http.api.ApiClient;
import me.jingbin.library.ByRecyclerView;
import stubserver.StubServer;

/**
 * Screens of the app's other version that nothing in this version starts (compare detail with its tabs,
 * a reviewer's comments, the user level, product corrections, the older list of my comments): each is
 * launched as its starter would, loads from the server stand-in and does its job.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionCompareTest {

    @BeforeClass
    public static void server() {
        // The port from startFresh is written into the api.base.url system property as a local
        // http URL ending in a slash.
        System.setProperty("api.base.url", "http://127.0.0.1:" + StubServer.startFresh() + "/");
    }

    @Before
    public void signIn() {
        // Every test starts signed in. The signed-out test clears the user itself once its screen
        // has loaded.
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000002", "pass456").toBlocking().single().getResult());
    }

    /**
     * Polls up to 250 times. Each round runs main-looper tasks for 20 ms of virtual time, checks
     * the condition, then sleeps 20 ms of real time so work on other threads can finish. The whole
     * wait lasts about 250 × 40 ms, 10 seconds, before it fails with "timed out".
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            // Idling the main looper is what runs callbacks posted to it; without it, results
            // would never reach the views.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Depth-first search from root, children in index order, for the first TextView whose text
     * exactly equals text. It returns null when there is none, so tests also use it as a presence
     * check.
     */
    private static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the view's top edge in screen coordinates; comparing two of these tells which row is
     * drawn higher.
     */
    private static int screenY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * The newest correction is the last row of the corrections table. On an empty table, get(-1)
     * throws.
     */
    private static JsonObject lastCorrection() {
        List<JsonObject> rows = StubServer.table("corrections");
        return rows.get(rows.size() - 1);
    }

    /**
     * Opens the correction index for product g103, clicks the reason at the given adapter
     * position, and builds the form that click started. The list is measured and laid out at 1080
     * by 1920 by hand because view holders exist only for laid-out rows. Without that layout,
     * findViewHolderForAdapterPosition would return null.
     */
    private static CorrectionActivity correctionForm(int reason) {
        ProductCorrectionBean bean = new ProductCorrectionBean();
        bean.setEntityType(1);
        bean.setEntityMid("g103");
        bean.setTitleCh("烟酰胺亮肤精华");
        ProductCorrectionIndexActivity index = Robolectric.buildActivity(ProductCorrectionIndexActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductCorrectionIndexActivity.class)
                        .putExtra("ProductCorrectionBean", bean)).setup().get();
        ByRecyclerView list = index.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(reason).itemView.performClick();
        return Robolectric.buildActivity(CorrectionActivity.class, shadowOf(index).getNextStartedActivity()).setup().get();
    }

    @Test
    public void correctionIsSentAndStoredForReview() throws Exception {
        // 第四个原因“其他”：填写意见后提交
        CorrectionActivity activity = correctionForm(3);
        // The form shows the title passed in the bean, after its label.
        assertEquals("产品名称：烟酰胺亮肤精华", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        // The row count taken before submitting lets the wait spot the new row whatever other
        // tests stored.
        int before = StubServer.table("corrections").size();
        ((EditText) activity.findViewById(R.id.et_content)).setText("品牌名写错了");
        activity.findViewById(R.id.tv_base_right_two).performClick();
        waitFor(() -> StubServer.table("corrections").size() > before);
        assertEquals("品牌名写错了", lastCorrection().get("description").getAsString());
        // The stored row keeps the typed text as description, the reason's type code, and a
        // checkStatus of 0.
        assertEquals(9, lastCorrection().get("type").getAsInt());
        assertEquals(0, lastCorrection().get("checkStatus").getAsInt());
        // The form finishes after the row is stored and starts CorrectionSucActivity.
        waitFor(activity::isFinishing);
        assertEquals(CorrectionSucActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void correctionWithoutItsRequiredInputIsRefused() throws Exception {
        // 参考价格不符：不填价格不提交
        CorrectionActivity activity = correctionForm(0);
        int before = StubServer.table("corrections").size();
        activity.findViewById(R.id.tv_base_right_two).performClick();
        // There is no polling here: the toast is read after a single idle of the main looper, and
        // the row count must be unchanged.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请添加价格~", ShadowToast.getTextOfLatestToast());
        assertEquals(before, StubServer.table("corrections").size());
    }

    @Test
    public void myCommentsListTheUsersGoodsCommentsNewestFirst() throws Exception {
        // MyWriteActivity only hosts the fragment. commitNow adds it over the content
        // synchronously, so getView is ready on the next line.
        MyWriteActivity activity = Robolectric.buildActivity(MyWriteActivity.class).setup().get();
        MyCommentFragment fragment = MyCommentFragment.newInstance("goods");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        // 用户 2 写过两条产品点评，新的在前
        waitFor(() -> findText(root, "有点香味。") != null && findText(root, "用着还可以，价格略高。") != null);
        // Newest first is checked by position: the newer comment's top must be higher on screen
        // than the older one's.
        assertTrue(screenY(findText(root, "有点香味。")) < screenY(findText(root, "用着还可以，价格略高。")));
    }
    /**
     * Counts the rows in a StubServer table whose userId matches. Expected values are computed
     * from these counts, so they follow the table contents.
     */
    private static int rowsOf(String table, int userId) {
        int n = 0;
        for (JsonObject o : StubServer.table(table)) {
            if (o.get("userId").getAsInt() == userId) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void userLevelShowsTheExperienceAndTheTasks() throws Exception {
        UserLevelActivity activity = Robolectric.buildActivity(UserLevelActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor(() -> findText(root, "写一条产品点评") != null);
        // 经验：每条点评 10，每次纠错 5，满 100 升一级
        int xp = rowsOf("comments", 2) * 10 + rowsOf("corrections", 2) * 5;
        // Worked through: 3 comments and 2 corrections give 40 xp, shown as LV1 and 40/100, while
        // 105 xp would show LV2 and 5/100.
        assertEquals("LV" + (1 + xp / 100), ((TextView) activity.findViewById(R.id.current_level_text)).getText().toString());
        assertEquals(xp % 100 + "/100", ((TextView) activity.findViewById(R.id.xp_text)).getText().toString());
        // The task found by its button text starts SignInActivity.
        findText(root, "去签到").performClick();
        assertEquals(SignInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reviewerPageShowsTheProfileAndTheirComments() throws Exception {
        // id 1 selects the reviewer. The adapter must hold exactly as many items as the comments
        // table has for user 1.
        ReviewsKolActivity activity = Robolectric.buildActivity(ReviewsKolActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReviewsKolActivity.class).putExtra("id", 1)).setup().get();
        View root = activity.getWindow().getDecorView();
        // 资料和点评是两个请求，两者都到了再看
        waitFor(() -> findText(root, "很保湿，吸收也快。") != null && findText(root, "小花") != null);
        assertEquals("小花", ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals(rowsOf("comments", 1), activity.adapter.getItemCount());
        // The article button passes the same id on as the authorId extra.
        activity.findViewById(R.id.btn_article).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(KolDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("authorId", 0));
    }
    /**
     * Opens the compare page for a comma-separated pair of mids, with an empty AliyunLogBean. It
     * waits until the detail result is loaded and both the info fragment and the comments fragment
     * have views, because callers read from all three at once.
     */
    private static ProductCompareDetailNewActivity openCompare(String mids) throws Exception {
        ProductCompareDetailNewActivity activity = Robolectric.buildActivity(ProductCompareDetailNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductCompareDetailNewActivity.class)
                        .putExtra("mids", mids).putExtra("AliyunLogBean", new AliyunLogBean())).setup().get();
        waitFor(() -> activity.getResult() != null && activity.infoFragment != null && activity.infoFragment.getView() != null
                && activity.fragment != null && activity.fragment.getView() != null);
        return activity;
    }

    /**
     * Returns the first fragment of the given class among those the activity's fragment manager
     * holds. If none is attached, it fails with the class's simple name.
     */
    private static <T> T tab(ProductCompareDetailNewActivity activity, Class<T> type) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /**
     * Text of the TextView with that id under root. It throws if the id is absent or is not a
     * TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void compareDetailShowsBothProductsInItsTabs() throws Exception {
        ProductCompareDetailNewActivity activity = openCompare("g101,g103");
        assertEquals(5, ((android.support.design.widget.TabLayout) activity.findViewById(R.id.tab_layout)).getTabCount());
        View info = activity.infoFragment.getView();
        assertEquals("玻尿酸保湿精华", text(info, R.id.goods_title1));
        assertEquals("烟酰胺亮肤精华", text(info, R.id.goods_title2));
        // Only the first product's price is checked.
        assertEquals("128", text(info, R.id.price1));
        // 评价：产品 101 两条点评平均 4.5 分，103 还没有点评
        View comments = activity.fragment.getView();
        assertEquals("4.5分", text(comments, R.id.tv_score_first));
        // The product without comments shows a dash instead of a score.
        assertEquals("-", text(comments, R.id.tv_score_second));
        // 价格：两款在各渠道的价格，一个渠道一行
        waitFor(() -> findText(tab(activity, ProductComparePriceFragment.class).getView(), "天猫旗舰店") != null);
        // 成分：两款都有的功效并排
        waitFor(() -> tab(activity, ProductCompareCompositionFragment.class).compositionAdapter.getItemCount() > 0);
        // 101 的功效成分是保湿剂（透明质酸钠），103 的是美白（烟酰胺）
        ProductCompareCompositionFragment composition = tab(activity, ProductCompareCompositionFragment.class);
        assertEquals("保湿剂", composition.compositionAdapter.getItem(0).getTitle());
        assertEquals("无", composition.compositionAdapter.getItem(0).getCompareGoodsItem().get(1).getVal());
    }

    @Test
    public void wantToUseIsStoredAndCounted() throws Exception {
        ProductCompareDetailNewActivity activity = openCompare("g102,g106");
        View wantUse = activity.findViewById(R.id.want_use1);
        // The selection waits on the server's reply, after which the header shows the count for
        // the first product.
        wantUse.performClick();
        waitFor(wantUse::isSelected);
        assertEquals("已有1人想用", text(activity.findViewById(R.id.goods_header), R.id.tv_want_num1));
        // 信息页的想用按钮同步
        assertTrue(activity.infoFragment.getView().findViewById(R.id.use_goods1_button).isSelected());
        // The stored action is read back through the compare-detail API with the same mids, where
        // useGoods1 must be 1.
        assertEquals(1, ApiClient.getApiService().getCompareEntityDetail("g102,g106").toBlocking().single().getResult().getAction().getUseGoods1());
    }

    @Test
    public void wantToUseWhenSignedOutOpensTheLogin() throws Exception {
        ProductCompareDetailNewActivity activity = openCompare("g102,g103");
        // The user is cleared only after the page has loaded, so the tap takes the signed-out
        // path: LoginActivity is started and the button stays unselected.
        UserUtils.clearUserInfo();
        activity.findViewById(R.id.want_use2).performClick();
        assertEquals("cn.zaldemex.p.activity.mine.LoginActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!activity.findViewById(R.id.want_use2).isSelected());
    }

    @Test
    public void discussionIsPostedAndShownInItsTab() throws Exception {
        ProductCompareDetailNewActivity activity = openCompare("g101,g106");
        // The discussion tab is fetched before sending, so its adapter can be watched for the new
        // item.
        ProductCompareDiscussionFragment discussion = tab(activity, ProductCompareDiscussionFragment.class);
        ((EditText) activity.findViewById(R.id.reply_input)).setText("保湿选左边那款");
        // The reply input and the practice_view send button belong to the activity and serve the
        // discussion tab.
        activity.findViewById(R.id.practice_view).performClick();
        waitFor(() -> discussion.adapter.getItemCount() > 0);
        assertEquals("保湿选左边那款", discussion.adapter.getItem(0).getContent());
        // The newest comment is the last comments row. It is stored with type compare and the
        // page's sid as entityId.
        JsonObject stored = StubServer.table("comments").get(StubServer.table("comments").size() - 1);
        assertEquals("compare", stored.get("type").getAsString());
        assertEquals(activity.sid, stored.get("entityId").getAsString());
    }

    @Test
    public void replyToADiscussionIsStoredUnderIt() throws Exception {
        ProductCompareDetailNewActivity activity = openCompare("g103,g106");
        ProductCompareDiscussionFragment discussion = tab(activity, ProductCompareDiscussionFragment.class);
        EditText input = activity.findViewById(R.id.reply_input);
        input.setText("哪款更温和？");
        activity.findViewById(R.id.practice_view).performClick();
        waitFor(() -> findText(discussion.getView(), "哪款更温和？") != null);
        // The topic's id is kept to check the reply's pid later.
        int topicId = discussion.adapter.getItem(0).getId();
        // Tapping 回复 on the topic points the shared input at it, shown by a hint naming the
        // topic's author.
        findText(discussion.getView(), "回复").performClick();
        assertEquals("回复阿青", input.getHint().toString());
        input.setText("右边那款");
        activity.findViewById(R.id.practice_view).performClick();
        // The reply is identified as the last comments row once its content matches, and its pid
        // must equal the topic's id.
        waitFor(() -> "右边那款".equals(StubServer.table("comments").get(StubServer.table("comments").size() - 1).get("content").getAsString()));
        assertEquals(topicId, StubServer.table("comments").get(StubServer.table("comments").size() - 1).get("pid").getAsInt());
    }

    @Test
    public void emptyDiscussionIsRefused() throws Exception {
        ProductCompareDetailNewActivity activity = openCompare("g101,g106");
        int before = StubServer.table("comments").size();
        // With an empty input, sending shows a toast and adds no comments row.
        activity.findViewById(R.id.practice_view).performClick();
        assertEquals("请输入讨论内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, StubServer.table("comments").size());
    }
}
