/*
 * Confirms the sex and birth date wheels without turning them, after waiting for the year wheel's
 * adapter so the wheels hold their values. The confirm button opens a dialog, whose own confirm
 * button sends the choice; once the screen finishes, the stub server's user record is checked for
 * the stored values and the next screen is checked to be the brand screen.
 */
package cn.zaldemex.p.skin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.skin.SelectAgeSexActivity;
import cn.zaldemex.p.activity.skin.SelectSkinBrandActivity;
import cn.zaldemex.p.popu.wheel.WheelView;

/**
 * Before the first skin test: sex and birth date are picked on wheels (female and 1994-01-01 at
 * first), confirmed in a dialog and stored on the user; then the skin needs screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectAgeSexActivityTest {

    @BeforeClass
    public static void server() {
        SkinTestSupport.startServer();
    }

    @Test
    public void confirmedSexAndBirthdayAreStored() throws Exception {
        SkinTestSupport.signIn();
        SelectAgeSexActivity activity = Robolectric.buildActivity(SelectAgeSexActivity.class).setup().get();
        WheelView years = activity.findViewById(R.id.year_wheel);
        // Confirming before the wheel has its adapter could send no date at all.
        SkinTestSupport.waitFor(() -> years.getViewAdapter() != null);

        activity.findViewById(R.id.confirm_button).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_sex_age_confirm).performClick();

        SkinTestSupport.waitFor(activity::isFinishing);
        // Untouched wheels store the birthday as 1994-01-01 and the sex as 2.
        assertEquals("1994-01-01", SkinTestSupport.serverUser().get("birthday").getAsString());
        assertEquals(2, SkinTestSupport.serverUser().get("sex").getAsInt());
        // After the values are stored, the next screen started is the brand screen.
        assertEquals(SelectSkinBrandActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
