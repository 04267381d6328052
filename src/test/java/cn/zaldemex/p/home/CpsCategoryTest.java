/*
 * Checks the CPS good-price list and the buy page against the stub server. The list test waits for
 * both a coupon text and a price to show. It then selects the second tag tab and waits until the
 * coupon text is gone while the price still shows. The buy-page test starts CpsListActivity
 * through its own start helper from a plain activity, then builds the page from the intent that
 * was started.
 */
package cn.zaldemex.p.home;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.home.CpsCategoryActivity;
import cn.zaldemex.p.activity.home.CpsListActivity;
import cn.zaldemex.p.bean.newbean.CpsChannelBean;

/**
 * The CPS good-price list ("好价优选") lists the shop offers; a tag tab narrows them to its tag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CpsCategoryTest {

    @BeforeClass
    public static void server() {
        HomeTestSupport.startServer();
    }

    @Test
    public void tagTabNarrowsTheOffers() throws Exception {
        Activity activity = Robolectric.buildActivity(CpsCategoryActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Both texts must show before the tab switch, so their later absence comes from the tab.
        HomeTestSupport.waitForFrames(() -> HomeTestSupport.showsText(root, "满128减12")
                && HomeTestSupport.showsText(root, "¥128"));
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select(); // 直降: the offers without a coupon
        // Keeping ¥128 in the condition makes sure the list is refilled, not just emptied.
        HomeTestSupport.waitForFrames(() -> !HomeTestSupport.showsText(root, "满128减12")
                && HomeTestSupport.showsText(root, "¥128"));
        // A second coupon text must be gone as well.
        assertFalse(HomeTestSupport.showsText(root, "满99减9"));
    }

    /** The buy page (去购买) lists the channels it is started with. */
    @Test
    public void buyPageListsTheChannelsItIsGiven() throws Exception {
        CpsChannelBean channel = new CpsChannelBean();
        channel.setChannelName("天猫旗舰店");
        channel.setPrice("128");
        ArrayList<CpsChannelBean> channels = new ArrayList<>();
        channels.add(channel);
        // A bare Activity serves only as the caller. The page is built from the intent that start
        // launched from it, so the channels reach the page as start packs them.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CpsListActivity.start(from, channels, 1L);
        Activity activity = Robolectric.buildActivity(CpsListActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();
        UserTaps.seen(root, "天猫旗舰店");
        // The stored price 128 shows with the ¥ sign in front.
        UserTaps.seen(root, "¥128");
    }
}
