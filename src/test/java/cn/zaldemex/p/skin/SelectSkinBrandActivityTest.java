/*
 * Drives the screen shown before the skin test against the stub server. The class starts the
 * server once, and the test signs in before building the activity. The test waits for the need
 * chips to fill, and checks that a submit with nothing picked only raises a toast. It then picks a
 * chip, submits, and checks the need stored on the server user and the screen that opens next.
 */
package cn.zaldemex.p.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.skin.SelectSkinBrandActivity;
import cn.zaldemex.p.activity.skin.SkinManagerActivity;

/**
 * Before the skin test: the skin needs and brands come from the init info; submitting with no need is
 * refused, a picked need is stored on the user and the test overview opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectSkinBrandActivityTest {

    @BeforeClass
    public static void server() {
        SkinTestSupport.startServer();
    }

    @Test
    public void pickedNeedIsStoredAndTheTestOpens() throws Exception {
        SkinTestSupport.signIn();
        SelectSkinBrandActivity activity = Robolectric.buildActivity(SelectSkinBrandActivity.class).setup().get();
        ViewGroup needs = activity.findViewById(R.id.need_flow_layout);
        // The chips are added only after the init info answers, so the clicks below must wait for
        // at least one child.
        SkinTestSupport.waitFor(() -> needs.getChildCount() > 0);

        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择皮肤需求", ShadowToast.getTextOfLatestToast());

        // Index 1 is the second chip, and the assertion below expects its need text on the server
        // user.
        needs.getChildAt(1).performClick();
        activity.findViewById(R.id.btn_submit).performClick();
        // Finishing marks a completed submit, so the stored need and the started activity are
        // checked only after it.
        SkinTestSupport.waitFor(activity::isFinishing);
        assertEquals("控油", SkinTestSupport.serverUser().get("skinNeeds").getAsString());
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName()
                .equals(SkinManagerActivity.class.getName()));
    }
}
