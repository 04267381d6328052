/*
 * Opens MainActivity with no user signed in, drains the intents it started and builds
 * IndexActivity from the last one aimed at it. The tests click the sign-in and register views and
 * compare the started class names. They then post an RxBus event, after which the index must be
 * finishing. Browsing instead finishes it with no screen started.
 */
package cn.zaldemex.p.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.IndexActivity;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.http.rx.RxBus;

/**
 * The start screen that MainActivity opens for a signed-out user: sign in, register, or browse
 * without an account; finishing a sign-in closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexScreenTest {

    @BeforeClass
    public static void server() {
        HomeTestSupport.startServer();
    }

    private static IndexActivity openFromMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The pause runs MainActivity's startup work on the looper before its started intents are
        // read.
        HomeTestSupport.pause();
        Intent index = null;
        // MainActivity may start more than one screen. The loop reads until the queue returns null
        // and keeps the last IndexActivity intent. The component is checked for null first, since
        // an implicit intent has none.
        for (Intent next = shadowOf(main).getNextStartedActivity(); next != null; next = shadowOf(main).getNextStartedActivity()) {
            if (next.getComponent() != null && IndexActivity.class.getName().equals(next.getComponent().getClassName())) {
                index = next;
            }
        }
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class, index).setup().get();
        // The pause lets both clocks move on, so the first click in each test is not taken for a
        // double click by the app's listeners.
        HomeTestSupport.pause();
        return activity;
    }

    @Test
    public void signInAndRegisterOpenTheirScreensAndSignInClosesIt() throws Exception {
        IndexActivity activity = openFromMain();
        activity.findViewById(R.id.tv_login).performClick();
        assertEquals("cn.zaldemex.p.activity.mine.LoginActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_register).performClick();
        assertEquals("cn.zaldemex.p.activity.mine.QuickRegisterActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Starting the sign-in or register screen leaves the index open.
        assertFalse(activity.isFinishing());

        // Finishing is asserted right after the post, with no looper run, so the test expects the
        // subscriber to act within the post itself.
        RxBus.getInstance().post(0, new RxBusBaseMessage());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void browsingCloses() throws Exception {
        IndexActivity activity = openFromMain();
        activity.findViewById(R.id.tv_browse).performClick();
        assertTrue(activity.isFinishing());
    }
}
