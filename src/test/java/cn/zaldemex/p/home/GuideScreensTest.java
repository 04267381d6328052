/*
 * Each test drives a screen's static start() from a bare host Activity, reads the intent it
 * launched from Robolectric's shadow, and builds the started activity from that intent. The
 * skin-test path goes through TestGuideActivity on the first call, which passes its extras on to
 * PracticeTestActivity and then finishes. A later call goes straight to the test. The scan guide
 * stores its flag during setup and closes only once the main looper's clock has passed five
 * seconds.
 */
package cn.zaldemex.p.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.ScanGuideActivity;
import cn.zaldemex.p.activity.home.TestGuideActivity;
import cn.zaldemex.p.activity.skin.PracticeTestActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;

/**
 * The one-time guides: the skin test's guide comes before the first test and hands on to it; the scan
 * guide closes by itself after five seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideScreensTest {

    @Test
    public void testGuideComesOnceBeforeTheTest() {
        // A plain Activity is the caller, so its shadow records whatever start() launches.
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        // The arguments 3 and 1 are checked below as the tagId and tabPosition extras. They must
        // differ from the default 0 used when those extras are read.
        PracticeTestActivity.start(app, 3, false, 1, new AliyunLogBean());
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(TestGuideActivity.class.getName(), guide.getComponent().getClassName());

        // Building the guide from the captured intent gives it the extras that start() put there,
        // which it has to hand on.
        TestGuideActivity activity = Robolectric.buildActivity(TestGuideActivity.class, guide).setup().get();
        activity.findViewById(R.id.iv_guide).performClick();
        Intent test = shadowOf(app).getNextStartedActivity();
        assertEquals(PracticeTestActivity.class.getName(), test.getComponent().getClassName());
        assertEquals(3, test.getIntExtra("tagId", 0));
        assertEquals(1, test.getIntExtra("tabPosition", 0));
        // The guide finishes after handing on, so going back from the test does not return to it.
        assertTrue(activity.isFinishing());

        // This call comes after the guide has run once. Getting PracticeTestActivity directly
        // shows the guide is not shown a second time.
        PracticeTestActivity.start(app, 3, false, 1, new AliyunLogBean());
        assertEquals(PracticeTestActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scanGuideClosesAfterFiveSeconds() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        ScanGuideActivity.start(app, new AliyunLogBean());
        Intent guide = shadowOf(app).getNextStartedActivity();
        ScanGuideActivity activity = Robolectric.buildActivity(ScanGuideActivity.class, guide).setup().get();
        // The read defaults to true, so false can only come from a value the scan guide stored
        // during setup.
        assertFalse(SpUtils.getBoolean(ScanGuideActivity.SCAN_GUIDE_KEY, true));
        // After four seconds of looper time the guide must still be open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(activity.isFinishing());
        // Two more seconds makes six in all, which is past the five-second close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
        // Closing by itself starts no other screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
