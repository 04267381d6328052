package cn.zaldemex.p.skin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zaldemex.app.utils.SkinCacheUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.skin.SkinManagerTestActivity;
import cn.zaldemex.p.activity.skin.SkinTestResultActivity;

/**
 * Taking the oily/dry skin test: each answer is saved and the next question shows; on the last step
 * (the products in use) "none" submits the block, the server scores it and the result screen shows
 * the skin type.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinManagerTestActivityTest {

    @BeforeClass
    public static void server() {
        SkinTestSupport.startServer();
    }

    @Test
    public void answeringTheTestShowsTheSkinType() throws Exception {
        SkinTestSupport.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SkinManagerTestActivity.class)
                .putExtra("blockId", 1).putExtra("isRetest", true);
        SkinManagerTestActivity activity = Robolectric.buildActivity(SkinManagerTestActivity.class, intent).setup().get();
        TextView question = activity.findViewById(R.id.question_text);
        RecyclerView answers = activity.findViewById(R.id.answer_list);
        SkinTestSupport.waitFor(() -> question.getText().toString().startsWith("洗脸后"));

        SkinTestSupport.clickRow(answers, 2);
        SkinTestSupport.waitFor(() -> question.getText().toString().startsWith("下午照镜子"));
        SkinTestSupport.clickRow(answers, 2);
        SkinTestSupport.waitFor(() -> activity.findViewById(R.id.prompt_button).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.prompt_button).performClick();

        SkinTestSupport.waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SkinTestResultActivity.class.getName(), next.getComponent().getClassName());
        // the server stored the scored type, and the cached result carries it to the result screen
        assertEquals("油性", SkinTestSupport.serverUser().getAsJsonObject("skinTestResults").getAsJsonObject("1").get("name").getAsString());
        assertEquals("油性", SkinCacheUtils.getSkinManagerInterResult().getSkinTestBlockCaches().get(0).getSkinResults());

        SkinTestResultActivity result = Robolectric.buildActivity(SkinTestResultActivity.class, next).setup().get();
        assertEquals("油性型皮肤", ((TextView) result.findViewById(R.id.tv_skin_type)).getText().toString());
    }
}
