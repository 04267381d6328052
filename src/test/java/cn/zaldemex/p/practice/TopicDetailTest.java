package cn.zaldemex.p.practice;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.TopicDetailNewActivity;

/**
 * A topic's page: its title, then the articles under the topic's tag (保湿: two of them).
 */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailTest {

    @BeforeClass
    public static void server() {
        PracticeTestSupport.startServer();
    }

    @Test
    public void topicShowsItsArticles() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailNewActivity.class).putExtra("mid", "a205");
        TopicDetailNewActivity activity = Robolectric.buildActivity(TopicDetailNewActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.tv_title);
        PracticeTestSupport.waitFor(() -> "保湿精华榜单".contentEquals(title.getText()));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        PracticeTestSupport.waitFor(() -> PracticeTestSupport.showsText(PracticeTestSupport.layOut(activity), "敏感肌的护肤清单"));
        assertEquals(true, PracticeTestSupport.showsText(list, "秋冬保湿的三个要点"));
    }
}
