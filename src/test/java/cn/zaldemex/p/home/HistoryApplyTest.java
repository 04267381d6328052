/*
 * Opens ApplyGoodsActivity, taps its 历史试用 entry and builds HistoryApplyActivity from the intent
 * that tap started. The history must show 洁面乳试用（已结束） and must not show 保湿精华免费试用.
 */
package cn.zaldemex.p.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.home.ApplyGoodsActivity;
import cn.zaldemex.p.activity.home.HistoryApplyActivity;

/**
 * The trial history ("历史试用", opened from the zero-price trial list by its button) shows the trials that have ended.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryApplyTest {

    @BeforeClass
    public static void server() {
        // This runs once per class, so every test talks to the same in-process server, whose
        // address goes into api.base.url.
        HomeTestSupport.startServer();
    }

    @Test
    public void historyListsOnlyEndedTrials() throws Exception {
        Activity trials = Robolectric.buildActivity(ApplyGoodsActivity.class).setup().get();
        UserTaps.tap(UserTaps.seen(trials.getWindow().getDecorView(), "历史试用"));
        Activity activity = Robolectric.buildActivity(HistoryApplyActivity.class, shadowOf(trials).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        // The wait advances the clock in 20 ms steps until the server's answer has arrived and
        // been laid out.
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "洁面乳试用（已结束）"));
        // This is checked only after the ended trial shows, so a missing entry means it was left
        // out of the list, not that it has not loaded yet.
        org.junit.Assert.assertFalse(HomeTestSupport.showsText(root, "保湿精华免费试用"));
    }
}
