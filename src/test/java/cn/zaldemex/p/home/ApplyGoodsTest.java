package cn.zaldemex.p.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.zaldemex.p.activity.home.ApplyGoodsActivity;
import cn.zaldemex.p.activity.practice.WelfareDetailWebActivity;

/**
 * The zero-price trial list shows the running trials; tapping one opens its detail, where it is
 * applied for.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyGoodsTest {

    @BeforeClass
    public static void server() {
        HomeTestSupport.startServer();
    }

    @Test
    public void runningTrialsAreListedAndOpen() throws Exception {
        Activity activity = Robolectric.buildActivity(ApplyGoodsActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        HomeTestSupport.waitFor(() -> HomeTestSupport.showsText(root, "保湿精华免费试用"));
        View row = HomeTestSupport.findText(root, "保湿精华免费试用");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // the first one shown is the header banner's, which opens the trial's web detail
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WelfareDetailWebActivity.class.getName(), started.getComponent().getClassName());
    }
}
