package cn.zaldemex.p.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.home.ApplyGoodsActivity;
import cn.zaldemex.p.activity.practice.WelfareDetailNewActivity;

/**
 * The zero-price trial list shows the running trials with their places, and its banner counts down
 * to the end of applying; tapping a trial opens its detail, where it is applied for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // the banner header and the rows below it
public class ApplyGoodsTest {

    @BeforeClass
    public static void server() {
        HomeTestSupport.startServer();
    }

    @Test
    public void runningTrialsAreListedAndOpen() throws Exception {
        Activity activity = Robolectric.buildActivity(ApplyGoodsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // trial 206: 5 places, applying until 2030-01-01 (1893456000); trial 252: 1 place
        HomeTestSupport.waitForFrames(() -> UserTaps.showsText(list, "限量5份") && UserTaps.showsText(list, "限量1份"));
        String daysLeft = String.valueOf((1893456000L - System.currentTimeMillis() / 1000) / 86400);
        HomeTestSupport.waitForFrames(() -> UserTaps.showsText(list, daysLeft));

        View row = list.findContainingItemView(UserTaps.shownText(list, "限量5份"));
        UserTaps.tap(row);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WelfareDetailNewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(206, started.getIntExtra("id", 0));
    }
}
