/*
 * Drives AllCommentActivity with intents built as the product page builds them, filling the text
 * field and rating bar and pressing submit. The stored result is checked in the stub server's
 * comments table through own(). The server starts once per class and keeps its data across tests.
 * So the first test reads user 1's row after SkinTestSupport.signIn, while the edit test logs in
 * through the API and reads user 2's. The draft test goes through the back button's dialog and the
 * product page's draft offer.
 */
package cn.zaldemex.p.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.activity.skin.AllCommentActivity;
import cn.zaldemex.p.http.api.ApiClient;
import stubserver.StubServer;

/**
 * Reviewing a product: a score and at least twenty characters are needed before the review is sent
 * and stored; an unfinished review can be kept as a draft and loaded again; the user's own review opens
 * again with its text and score, and the edit is stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AllCommentActivityTest {

    /**
     * More than twenty characters, so it passes the length rule the first test checks.
     */
    private static final String REVIEW = "晨露的保湿化妆水很温和，干皮用着也不紧绷，会回购。";

    @BeforeClass
    public static void server() {
        SkinTestSupport.startServer();
    }

    @Test
    public void reviewNeedsAScoreAndEnoughTextThenIsStored() throws Exception {
        SkinTestSupport.signIn();
        // as the product page's "write a review" button builds it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllCommentActivity.class)
                .putExtra("id", 106).putExtra("fromType", "goods").putExtra("title", "晨露 保湿化妆水").putExtra("mid", "g106")
                .putExtra("grade", 0).putExtra("isSlip", true).putExtra("goodsAlisa", "化妆水").putExtra("goodsSpecs", "200ml");
        AllCommentActivity review = Robolectric.buildActivity(AllCommentActivity.class, intent).setup().get();
        EditText text = review.findViewById(R.id.et_content);
        text.setText("还行");
        // The tip counts down from twenty: 还行 is 2 characters, and 20 - 2 = 18 remain.
        assertEquals("还需要输入18个字", ((TextView) review.findViewById(R.id.tv_word_tip)).getText().toString());
        review.findViewById(R.id.submit_layout).performClick();
        // With neither score nor enough text, the missing score is reported.
        assertEquals("请先为该产品评分", ShadowToast.getTextOfLatestToast());

        // five stars, the bar as wide as they are; a touch on the second one (its left part) gives two
        RatingBar stars = review.findViewById(R.id.rating_bar);
        // One star's width is taken from the progress drawable, and the next assert checks the
        // bar's content spans five of them within 1 px.
        int star = stars.getProgressDrawable().getIntrinsicWidth();
        assertEquals(5, stars.getNumStars());
        assertEquals(5 * star, stars.getWidth() - stars.getPaddingLeft() - stars.getPaddingRight(), 1);
        // x is the left padding plus 1.25 stars, a quarter into the second star; the rating then
        // reads 2.
        touch(stars, stars.getPaddingLeft() + star * 5 / 4);
        assertEquals(2f, stars.getRating(), 0.01);
        assertTrue(UserTaps.showsText(review.getWindow().getDecorView(), "不满意，感觉不舒服"));
        // Real time passes before each submit tap, not just the looper's clock.
        Thread.sleep(600);
        review.findViewById(R.id.submit_layout).performClick();
        // Now scored but still short of text: a different toast, and the screen stays open.
        assertEquals("请继续输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(review.isFinishing());

        text.setText(REVIEW);
        Thread.sleep(600);
        review.findViewById(R.id.tv_submit).performClick();
        // Sending finishes the screen later, so it is polled.
        SkinTestSupport.waitFor(review::isFinishing);
        JsonObject stored = own(1, 106);
        assertEquals(REVIEW, stored.get("content").getAsString());
        assertEquals(2, stored.get("score").getAsInt());
    }

    @Test
    public void ownReviewIsEditedInPlace() throws Exception {
        // Logs in as a different account from signIn, so this test's review is user 2's and does
        // not meet the first test's row.
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000002", "pass456").toBlocking().first().getResult());
        // The review exists on the server with score 3 before the edit screen opens, and the
        // screen loads it.
        ApiClient.getApiService().sendComment("goods", 106, "化妆水水润，但是瓶口设计不太好用，容易倒多。", 3, "", 0, "", 0).toBlocking().first();
        // as the product page's "edit my review" button builds it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllCommentActivity.class)
                .putExtra("isUpdateComment", true).putExtra("updateId", 106).putExtra("updateTitle", "晨露 保湿化妆水")
                .putExtra("updateFromType", "goods");
        AllCommentActivity edit = Robolectric.buildActivity(AllCommentActivity.class, intent).setup().get();
        EditText text = edit.findViewById(R.id.et_content);
        SkinTestSupport.waitFor(() -> text.getText().toString().startsWith("化妆水水润"));
        assertEquals(3f, ((RatingBar) edit.findViewById(R.id.rating_bar)).getRating(), 0.01);

        text.setText("用了一个月，化妆水水润不黏，瓶口换了新设计后好用多了。");
        ((RatingBar) edit.findViewById(R.id.rating_bar)).setRating(5);
        edit.findViewById(R.id.tv_submit).performClick();
        // own() rescans the table on each poll, so the wait ends once the edited text is stored.
        SkinTestSupport.waitFor(() -> own(2, 106).get("content").getAsString().startsWith("用了一个月"));
        assertEquals(5, own(2, 106).get("score").getAsInt());
    }

    @Test
    public void unfinishedReviewIsKeptAsADraftAndLoadedAgain() throws Exception {
        SkinTestSupport.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllCommentActivity.class)
                .putExtra("id", 104).putExtra("fromType", "goods").putExtra("title", "清研 水杨酸净肤水").putExtra("isSlip", true);
        AllCommentActivity review = Robolectric.buildActivity(AllCommentActivity.class, intent).setup().get();
        ((RatingBar) review.findViewById(R.id.rating_bar)).setRating(3);
        ((EditText) review.findViewById(R.id.et_content)).setText("水杨酸用着有点刺痛");
        // Back with an unfinished review raises a dialog; its positive button keeps the draft, and
        // idling runs what it posts.
        review.findViewById(R.id.ib_base_back).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(review.isFinishing());

        // the product page's "write a review" opens with the draft offered, and loading it fills the form
        ProductDetailActivity product = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("mid", "g104").putExtra("id", "104")).setup().get();
        // The static helper starts the review from the product page, and idling lets the draft
        // offer dialog show.
        AllCommentActivity.startCommentActivityWithTime(product, 104, "goods", "", "清研 水杨酸净肤水", null, 0, true, "g104", "净肤水", "", null, 0L);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment offer = (DialogFragment) product.getSupportFragmentManager().findFragmentByTag("EditTipFragmentDialog");
        // Loading the draft starts AllCommentActivity again, and SkinTestSupport.started returns
        // that recorded intent.
        offer.getView().findViewById(R.id.tv_load).performClick();
        AllCommentActivity again = Robolectric.buildActivity(AllCommentActivity.class,
                SkinTestSupport.started(product, AllCommentActivity.class)).setup().get();
        assertEquals("水杨酸用着有点刺痛", ((EditText) again.findViewById(R.id.et_content)).getText().toString());
        assertEquals(3f, ((RatingBar) again.findViewById(R.id.rating_bar)).getRating(), 0.01);
    }

    /** A finger's touch down and up at x across the shown view, through its window. */
    private static void touch(View view, int x) {
        // The touch goes in at window coordinates, so the view must be on screen for the root to
        // route it there.
        assertTrue(UserTaps.shown(view));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // x is measured from the view's left edge and y is its vertical middle; both events
            // share one down time, with the up 50 ms later.
            MotionEvent event = MotionEvent.obtain(down, down + 50, action, at[0] + x, at[1] + view.getHeight() / 2f, 0);
            view.getRootView().dispatchTouchEvent(event);
            // Each event is recycled once the root view has dispatched it.
            event.recycle();
        }
        // Runs what the rating change posted before the caller checks the rating.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first goods review in the comments table that matches both the user and the
     * goods id. It throws an AssertionError when none is stored.
     */
    private static JsonObject own(int userId, int goodsId) {
        for (JsonObject c : StubServer.table("comments")) {
            if (c.get("userId").getAsInt() == userId && c.get("entityId").getAsInt() == goodsId && "goods".equals(c.get("type").getAsString())) {
                return c;
            }
        }
        throw new AssertionError("no review of " + goodsId + " by " + userId);
    }
}
