package cn.zaldemex.p.skin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import java.time.Duration;
import java.util.concurrent.Callable;

import cn.zaldemex.app.utils.SkinCacheUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.activity.mine.LoginActivity;
import cn.zaldemex.p.activity.skin.SelectSkinActivity;
import cn.zaldemex.p.activity.skin.SkinManagerTestActivity;
import cn.zaldemex.p.activity.skin.SkinTestResultActivity;

/**
 * Taking the oily/dry skin test: each answer is saved and the next question shows; on the last step
 * (the products in use) "none" submits the block, the server scores it and the result screen shows
 * the skin type. Signed out, the server asks for a sign-in and the app opens the sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinManagerTestActivityTest {

    @BeforeClass
    public static void server() {
        SkinTestSupport.startServer();
    }

    /** Waits, as the clock runs, until the condition holds and the user sees the view. */
    private static void seen(View view, Callable<Boolean> condition) throws Exception {
        SkinTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.call() && UserTaps.shown(view);
        });
    }

    @Test
    public void answeringTheTestShowsTheSkinType() throws Exception {
        SkinTestSupport.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SkinManagerTestActivity.class)
                .putExtra("blockId", 1).putExtra("isRetest", true);
        SkinManagerTestActivity activity = Robolectric.buildActivity(SkinManagerTestActivity.class, intent).setup().get();
        TextView question = activity.findViewById(R.id.question_text);
        RecyclerView answers = activity.findViewById(R.id.answer_list);
        seen(question, () -> question.getText().toString().startsWith("洗脸后"));

        UserTaps.tap(answers.findViewHolderForAdapterPosition(2).itemView);
        seen(question, () -> question.getText().toString().startsWith("下午照镜子"));
        UserTaps.tap(answers.findViewHolderForAdapterPosition(2).itemView);
        View prompt = activity.findViewById(R.id.prompt_button);
        seen(prompt, () -> true);
        UserTaps.tap(prompt);

        SkinTestSupport.waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SkinTestResultActivity.class.getName(), next.getComponent().getClassName());
        // the server stored the scored type, and the cached result carries it to the result screen
        assertEquals("油性", SkinTestSupport.serverUser().getAsJsonObject("skinTestResults").getAsJsonObject("1").get("name").getAsString());
        assertEquals("油性", SkinCacheUtils.getSkinManagerInterResult().getSkinTestBlockCaches().get(0).getSkinResults());

        SkinTestResultActivity result = Robolectric.buildActivity(SkinTestResultActivity.class, next).setup().get();
        assertEquals("油性型皮肤", ((TextView) result.findViewById(R.id.tv_skin_type)).getText().toString());
    }

    /** Signed out: 肤质 tab -> a test tile -> 问卷测试; the server asks for a sign-in and the sign-in screen opens. */
    @Test
    public void signedOutQuestionnaireOpensSignIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserTaps.tap(main.findViewById(R.id.ll_menu_three));
        ViewPager tabs = main.findViewById(R.id.view_pager);
        View tiles = main.findViewById(R.id.rv_skin_list);
        SkinTestSupport.waitFor(() -> {
            tabs.computeScroll(); // as a drawn frame carries the tab switch's scroll on (the host draws none)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return UserTaps.showsText(tiles, "油性干性测试");
        });
        UserTaps.tapText(tiles, "油性干性测试");
        SelectSkinActivity select = Robolectric.buildActivity(SelectSkinActivity.class, SkinTestSupport.started(main, SelectSkinActivity.class)).setup().get();
        UserTaps.tapText(select.getWindow().getDecorView(), "问卷测试");

        Robolectric.buildActivity(SkinManagerTestActivity.class, SkinTestSupport.started(select, SkinManagerTestActivity.class)).setup();
        SkinTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return "请先登录".equals(ShadowToast.getTextOfLatestToast());
        });
        SkinTestSupport.started(main, LoginActivity.class);
    }
}
