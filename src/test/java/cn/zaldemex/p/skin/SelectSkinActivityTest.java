/*
 * Picks one of the two listed types for block 3 and checks that the server user's result for that
 * block carries the picked type's name, then that the result screen is the next one started.
 */
package cn.zaldemex.p.skin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.skin.SelectSkinActivity;
import cn.zaldemex.p.activity.skin.SkinTestResultActivity;

/**
 * Picking a skin type directly instead of answering: the sensitivity block lists its types, the picked
 * one is stored as the block's result and the result screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectSkinActivityTest {

    @BeforeClass
    public static void server() {
        SkinTestSupport.startServer();
    }

    @Test
    public void pickedTypeBecomesTheResult() throws Exception {
        SkinTestSupport.signIn();
        // blockId 3 is also the key under skinTestResults where the result is read back.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectSkinActivity.class).putExtra("blockId", 3);
        SelectSkinActivity activity = Robolectric.buildActivity(SelectSkinActivity.class, intent).setup().get();
        RecyclerView types = activity.findViewById(R.id.skin_recycler);
        // The two types load after the screen opens, so the row tap waits until both are there.
        SkinTestSupport.waitFor(() -> types.getAdapter().getItemCount() == 2);

        // Row 1, the second type, is stored with the name 敏感性.
        SkinTestSupport.clickRow(types, 1);
        // The screen finishes once the result is stored, so the server read below comes after it.
        SkinTestSupport.waitFor(activity::isFinishing);
        assertEquals("敏感性", SkinTestSupport.serverUser().getAsJsonObject("skinTestResults").getAsJsonObject("3").get("name").getAsString());
        assertEquals(SkinTestResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
