/*
 * Robolectric tests that drive ingredient-list recognition, box lists, the video player and its
 * comments, and skin pages against a StubServer, clicking views and reading what each screen
 * starts. A class-wide setup points api.base.url at the server. When a screen needs a user, the
 * test first signs one in through a blocking login call. Each test builds its activity from an
 * intent and polls with waitFor until a loaded field changes. It then taps views and checks the
 * next started activity, a result intent or the server's tables. Screens that hand results back
 * are chained by hand with receiveResult, because Robolectric does not deliver activity results
 * between activities on its own.
 */
package cn.zaldemex.p.ov2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.zaldemex.app.utils.SkinCacheUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.mine.MyCollectActivity;
import cn.zaldemex.p.fragment.mine.MyCollectVideoFragment;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.skin.MySkinReportActivity;
import cn.zaldemex.p.activity.skin.SkinActivity;
import cn.zaldemex.p.fragment.skin.SkinNew;
import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.activity.mine.LoginActivity;
import cn.zaldemex.p.activity.video.VideoCommentListActivity;
import cn.zaldemex.p.activity.video.VideoPlayerActivity;
import cn.zaldemex.p.bean.newbean.VideoInfoBean;
import cn.zaldemex.p.activity.skin.AllBoxActivity;
import cn.zaldemex.p.activity.skin.AllBoxNewActivity;
import cn.zaldemex.p.activity.skin.SkinBoxDetailActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.activity.all.OCRInciEditActivity;
import cn.zaldemex.p.activity.all.OCRIngreAnalyzeActivity;
import cn.zaldemex.p.activity.all.OCRIngreResultActivity;
import cn.zaldemex.p.bean.OCRImageBean;
import stubserver.StubServer;

/**
 * Screens of the other version: box lists, the video player with its comments, and the ingredient-list
 * OCR flow (recognize, edit, result). Each opens, loads from the server stand-in and does its job.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionBoxVideoOcrTest {

    @BeforeClass
    public static void server() {
        System.setProperty("api.base.url", "http://127.0.0.1:" + StubServer.startFresh() + "/");
    }

    /**
     * Has the same 250-round limit as a plain poll, but idleFor also advances the main looper's
     * clock by 20 ms each round. Delayed posts therefore become due, not just immediate ones.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Measures the list and lays it out at 1080×1920 so it creates view holders. Without a layout
     * pass, findViewHolderForAdapterPosition has no holder to return and the click line would
     * throw a NullPointerException.
     */
    private static void clickRow(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Builds the recognition screen from a ResultBean extra whose only set field is the recognized
     * text, so each test controls the input exactly.
     */
    private static OCRIngreAnalyzeActivity analyze(String ocrContent) {
        OCRImageBean.ResultBean result = new OCRImageBean.ResultBean();
        result.setOcrContent(ocrContent);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OCRIngreAnalyzeActivity.class)
                .putExtra("ResultBean", result);
        return Robolectric.buildActivity(OCRIngreAnalyzeActivity.class, intent).setup().get();
    }

    @Test
    public void ocrAnalyzeShowsTheIngredientsAndSubmitsTheChosenReplacement() throws Exception {
        OCRIngreAnalyzeActivity activity = analyze("柔肤霜 成分：甘油，烟酰胺，苯氧乙醉");
        waitFor(() -> activity.ingredientIds != null);
        // The displayed text keeps only the two matched names, joined with the same full-width
        // comma as the input.
        assertEquals("甘油，烟酰胺", text(activity, R.id.ingredients_text));
        // “苯氧乙醉”是识别错字，列为可替换成“苯氧乙醇”
        assertEquals(1, activity.mAdapter.getItemCount());
        clickRow(activity, R.id.recycleview, 0);
        activity.findViewById(R.id.submit_button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OCRIngreResultActivity.class.getName(), next.getComponent().getClassName());
        // The ids come out as 1,3,4: the two matched names plus the replacement picked by the row
        // click. The product name is the text before the ingredient label, trimmed, so the input
        // "柔肤霜 成分：…" gives "柔肤霜".
        assertEquals("1,3,4", next.getStringExtra("ingredientIds"));
        assertEquals("柔肤霜", next.getStringExtra("goodsName"));
    }

    @Test
    public void ocrResultListsTheIngredientsAndTheProductsHoldingThem() throws Exception {
        OCRIngreAnalyzeActivity analyze = analyze("成分：透明质酸钠，烟酰胺");
        waitFor(() -> analyze.ingredientIds != null);
        UserTaps.tap(analyze.findViewById(R.id.submit_button));
        Intent next = shadowOf(analyze).getNextStartedActivity();
        // Reuses the intent the analyzer started, unchanged, so the result screen receives exactly
        // the ids and name it was sent.
        OCRIngreResultActivity activity = Robolectric.buildActivity(OCRIngreResultActivity.class, next).setup().get();
        View root = activity.getWindow().getDecorView();
        // Polls on a product name shown anywhere in the window, which can only appear once the
        // product query has answered.
        waitFor(() -> UserTaps.showsText(root, "烟酰胺亮肤精华"));
        assertTrue(text(activity, R.id.count_text).contains("2"));
        assertTrue(UserTaps.showsText(root, "透明质酸钠") && UserTaps.showsText(root, "烟酰胺"));
        // 含透明质酸钠的 101、106 和含烟酰胺的 103
        assertTrue(UserTaps.showsText(root, "玻尿酸保湿精华") && UserTaps.showsText(root, "保湿化妆水"));
    }

    @Test
    public void ocrEditSendsTheEditedTextBackAndRefusesEmptyText() throws Exception {
        OCRIngreAnalyzeActivity analyze = analyze("甘汕");
        waitFor(() -> analyze.ingredientIds != null);
        analyze.findViewById(R.id.edit_button).performClick();
        Intent editIntent = shadowOf(analyze).getNextStartedActivity();
        assertEquals("甘汕", editIntent.getStringExtra("ocrContent"));

        OCRInciEditActivity edit = Robolectric.buildActivity(OCRInciEditActivity.class, editIntent).setup().get();
        ((EditText) edit.findViewById(R.id.edit)).setText("  ");
        edit.findViewById(R.id.save_button).performClick();
        assertEquals("请输入成分", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        ((EditText) edit.findViewById(R.id.edit)).setText("甘油，香精");
        edit.findViewById(R.id.save_button).performClick();
        waitFor(edit::isFinishing);
        Intent back = shadowOf(edit).getResultIntent();
        assertEquals("甘油，香精", back.getStringExtra("ocrContent"));

        // The edit screen's result intent is fed back to the analyzer by hand with the
        // edited-result code. The analyzer then re-runs matching on the new text, and the ids
        // become "1,5".
        shadowOf(analyze).receiveResult(editIntent, OCRInciEditActivity.RESULT_INCI_EDITED, back);
        waitFor(() -> "1,5".equals(analyze.ingredientIds));
        assertEquals("甘油，香精", text(analyze, R.id.ingredients_text));
    }

    @Test
    public void boxListOpensOnTheUsersSkinTabAndSwitchesTabs() throws Exception {
        // 用户 1 的肤质是 DSPT
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000001", "secret123").toBlocking().single().getResult());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllBoxNewActivity.class)
                .putExtra("logBefore", new AliyunLogBean().setPage_id("my")).putExtra("source", "");
        AllBoxNewActivity activity = Robolectric.buildActivity(AllBoxNewActivity.class, intent).setup().get();
        waitFor(() -> activity.adapter.getItemCount() > 0);
        // userSkin comes from the user saved above, and the first page shown is the box for that
        // skin type.
        assertEquals("DSPT", activity.userSkin);
        assertEquals("干敏肌修护盒", activity.adapter.getItem(0).getMainTitle());

        ((android.support.design.widget.TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Selecting the second tab replaces the list, so the test waits for the first title to
        // change before clicking a row.
        waitFor(() -> "油敏肌平衡盒".equals(activity.adapter.getItem(0).getMainTitle()));
        clickRow(activity, R.id.rv_box, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SkinBoxDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen learns through tagName which skin type's box to show.
        assertEquals("OSPT", next.getStringExtra("tagName"));
    }

    @Test
    public void oldBoxListShowsOneTabPageABoxAndOpensTheChosenBox() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllBoxActivity.class)
                .putExtra("logBefore", new AliyunLogBean());
        AllBoxActivity activity = Robolectric.buildActivity(AllBoxActivity.class, intent).setup().get();
        waitFor(() -> activity.tabs != null);
        // tabs is filled from the loaded box list with two entries. The list view and its adapter
        // come later, so they are polled for separately.
        assertEquals(2, activity.tabs.size());
        waitFor(() -> activity.findViewById(R.id.box_recycler_view) != null
                && ((RecyclerView) activity.findViewById(R.id.box_recycler_view)).getAdapter() != null);
        clickRow(activity, R.id.box_recycler_view, 0);
        // 先取盒子信息，再打开盒子详情
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("DSPT", shadowOf(activity).getNextStartedActivity().getStringExtra("tagName"));
    }

    /**
     * Logs in with a blocking call and stores the returned user through UserUtils, as the other
     * tests do inline.
     */
    private static void signIn(String phone, String password) {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", phone, password).toBlocking().single().getResult());
    }

    /**
     * The play URL points at a download path on the port StubServer.start(0) returns. The activity
     * also gets the video's mid and an empty log bean.
     */
    private static VideoPlayerActivity video(String mid) {
        VideoInfoBean info = new VideoInfoBean();
        info.setPlayUrl("http://127.0.0.1:" + StubServer.start(0) + "/download/" + mid + ".mp4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("videoBean", info).putExtra("mid", mid).putExtra("AliyunLogBean", new AliyunLogBean());
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
    }

    @Test
    public void videoShowsItsAuthorAndGoods() throws Exception {
        VideoPlayerActivity activity = video("v303");
        // goodsPopup is used as the sign that the video's details have loaded.
        waitFor(() -> activity.goodsPopup != null);
        assertEquals("油皮的夏季护肤", text(activity, R.id.tv_short_title));
        assertEquals("阿青", text(activity, R.id.tv_nickname));
        assertEquals("2", text(activity, R.id.tv_goods_num));

        activity.findViewById(R.id.tv_goods_num).performClick();
        // Tapping the goods count shows the popup. Its first row is a product, and its detail
        // screen is opened with that product's mid.
        clickRow(activity.goodsPopup.findViewById(R.id.rv_video_goods));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("g104", next.getStringExtra("mid"));
    }

    private static void clickRow(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    @Test
    public void videoCollectNeedsSignInThenCollects() throws Exception {
        VideoPlayerActivity guest = video("v301");
        // id stays 0 until the details arrive, so each player test waits on it before tapping.
        waitFor(() -> guest.id != 0);
        guest.findViewById(R.id.tv_collect).performClick();
        // As a guest, the collect tap starts the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        signIn("13800000002", "pass456");
        // A fresh player is built after signing in, so the new user is in place before that screen
        // loads.
        VideoPlayerActivity activity = video("v301");
        waitFor(() -> activity.id != 0);
        assertEquals("收藏", text(activity, R.id.tv_collect));
        activity.findViewById(R.id.tv_collect).performClick();
        waitFor(() -> activity.isFavorite);
        // After collecting, the label shows the collect count instead of the word.
        assertEquals("1", text(activity, R.id.tv_collect));
    }

    @Test
    public void collectedVideoIsListedInMyVideosAndOpens() throws Exception {
        signIn("13800000002", "pass456");
        VideoPlayerActivity video = video("v302");
        waitFor(() -> video.id != 0);
        UserTaps.tap(video.findViewById(R.id.tv_collect));
        waitFor(() -> video.isFavorite);

        // 我收藏的视频：这一版里没有页面放它，放进收藏页里看
        MyCollectActivity activity = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        MyCollectVideoFragment fragment = MyCollectVideoFragment.newInstance("video");
        // commitNow attaches the fragment at once, so getView is non-null for the polls below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitFor(() -> UserTaps.showsText(fragment.getView(), "卸妆的正确顺序"));
        UserTaps.tapText(fragment.getView(), "卸妆的正确顺序");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("v302", next.getStringExtra("mid"));
    }

    @Test
    public void videoFollowsItsAuthor() throws Exception {
        signIn("13800000002", "pass456");
        VideoPlayerActivity activity = video("v301");
        // authorId is set when the details load; the follow label is then polled until it changes.
        waitFor(() -> activity.authorId != 0);
        assertEquals("关注", text(activity, R.id.tv_follow));
        activity.findViewById(R.id.tv_follow).performClick();
        waitFor(() -> "已关注".equals(text(activity, R.id.tv_follow)));
    }

    @Test
    public void videoCommentIsWrittenThenUpdatedAndEmptyIsRefused() throws Exception {
        signIn("13800000001", "secret123");
        VideoPlayerActivity activity = video("v302");
        waitFor(() -> activity.id != 0);
        activity.findViewById(R.id.tv_write_comment).performClick();
        // The comment box's binding is reached through the presenter. Sending with no text is
        // refused with a toast.
        activity.presenter.getBinding().sendButton.performClick();
        assertEquals("请填写评论", ShadowToast.getTextOfLatestToast());

        activity.presenter.getBinding().commentInput.setText("卸妆顺序讲得很清楚");
        activity.presenter.getBinding().sendButton.performClick();
        // isComment turns true once the first comment is saved. The count becomes 1 and the write
        // button's label switches to the update wording.
        waitFor(() -> activity.isComment);
        assertEquals("1", text(activity, R.id.tv_comment_num));
        assertEquals("更新评论", text(activity, R.id.tv_write_comment));

        // 再写一次是更新同一条评论，评论数不变
        activity.findViewById(R.id.tv_write_comment).performClick();
        // Reopening the box prefills it with the saved comment.
        assertEquals("卸妆顺序讲得很清楚", activity.presenter.getBinding().commentInput.getText().toString());
        activity.presenter.getBinding().commentInput.setText("卸妆顺序讲得很清楚，收藏了");
        activity.presenter.getBinding().sendButton.performClick();
        // The stored text is polled until it holds the edit. The count staying at 1 shows that no
        // second comment was added.
        waitFor(() -> "卸妆顺序讲得很清楚，收藏了".equals(activity.commentContent));
        assertEquals("1", text(activity, R.id.tv_comment_num));
    }

    @Test
    public void videoCommentListOpensFromThePlayerAndPostsAComment() throws Exception {
        signIn("13800000002", "pass456");
        VideoPlayerActivity player = video("v301");
        waitFor(() -> player.id != 0);
        player.findViewById(R.id.tv_comment_num).performClick();
        Intent intent = shadowOf(player).getNextStartedActivity();
        assertEquals(VideoCommentListActivity.class.getName(), intent.getComponent().getClassName());

        VideoCommentListActivity list = Robolectric.buildActivity(VideoCommentListActivity.class, intent).setup().get();
        // The tab title reads the no-comments text once the empty list has loaded.
        waitFor(() -> "暂无评论".equals(text(list, R.id.hot_tab_title)));
        list.findViewById(R.id.comment_input).performClick();
        list.commentDialog.getBinding().commentInput.setText("防晒指数终于看懂了");
        list.commentDialog.getBinding().submitButton.performClick();
        waitFor(() -> list.commentAdapter.getItemCount() == 1);
        assertEquals("1", text(list, R.id.new_count));
        // Posting also sets a result intent carrying the comment text.
        assertEquals("防晒指数终于看懂了", shadowOf(list).getResultIntent().getStringExtra("commentContent"));
    }

    @Test
    public void skinNewTabListsTheSkinTestsAndOpensTheReport() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SkinNew fragment = new SkinNew();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The visible hint is set by hand after commitNow, as a pager would when showing the page;
        // the four rows are waited for afterwards.
        fragment.setUserVisibleHint(true);
        RecyclerView skinLists = fragment.getView().findViewById(R.id.rv_skin_list);
        waitFor(() -> skinLists.getAdapter().getItemCount() == 4);

        fragment.getView().findViewById(R.id.tv_skin_report).performClick();
        Intent next;
        // Other screens may already have been queued before the report. Started intents are
        // drained one by one until the report's intent appears or the queue runs empty, and an
        // empty queue fails the assertion below.
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (next != null && !MySkinReportActivity.class.getName().equals(next.getComponent().getClassName()));
        assertTrue(next != null);
    }

    /** 小花 (DSPT) signed in as the app does: the skin tab shows the goods of her skin's box. */
    @Test
    public void skinNewTabShowsTheBoxProductsOfTheUsersSkin() throws Exception {
        // This test stores the login with SkinCacheUtils rather than UserUtils before building the
        // main activity.
        SkinCacheUtils.cacheUserInfo(ApiClient.getApiService().login("86", "13800000001", "secret123").toBlocking().single().getResult());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SkinNew fragment = new SkinNew();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        // the box 干性敏感肌护肤盒 holds 晨露 植萃洁面乳 first
        UserTaps.seen(main.getWindow().getDecorView(), "晨露 植萃洁面乳");
    }

    @Test
    public void oldSkinPageSetsTheSkinTypeChosenForARow() throws Exception {
        signIn("13800000001", "secret123");
        SkinActivity activity = Robolectric.buildActivity(SkinActivity.class).setup().get();
        waitFor(() -> "油性干性测试".equals(text(activity, R.id.tv_skin_first_title)));

        activity.findViewById(R.id.tab03_skin_first).performClick();
        // Tapping the first row opens a dialog that lists skin types, and its first child is
        // chosen.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.ViewGroup types = dialog.findViewById(R.id.ll_skin_types);
        // 第一项的第一种肤质是“干性”（D）
        types.getChildAt(0).performClick();
        // Success is checked in the server's users table: user 1 must gain a skinLevels object
        // with a D entry.
        waitFor(() -> {
            for (com.google.gson.JsonObject u : StubServer.table("users")) {
                if (u.get("id").getAsInt() == 1 && u.has("skinLevels") && u.getAsJsonObject("skinLevels").has("D")) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void ocrResultBackClosesTheRecognitionScreenToo() throws Exception {
        OCRIngreAnalyzeActivity analyze = analyze("甘油，烟酰胺");
        waitFor(() -> analyze.ingredientIds != null);
        analyze.findViewById(R.id.submit_button).performClick();
        // The analyzer starts the result screen for a result, so the intent is read from the
        // for-result queue.
        Intent resultIntent = shadowOf(analyze).getNextStartedActivityForResult().intent;
        OCRIngreResultActivity result = Robolectric.buildActivity(OCRIngreResultActivity.class, resultIntent).setup().get();
        result.findViewById(R.id.back_button).performClick();
        assertTrue(result.isFinishing());
        // The result screen's code and intent are handed back by hand. On receiving them, the
        // analyzer finishes as well.
        shadowOf(analyze).receiveResult(resultIntent, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
        assertTrue(analyze.isFinishing());
    }
}
