/*
 * Opens author 2's page and reads both of its tabs through PracticeTestSupport.tabList. Each tab's
 * list must show one text written by this author and must not show a text written by someone else.
 */
package cn.zaldemex.p.practice;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.KolDetailActivity;

/**
 * An author's page (阿青, author 2): the "文章" tab lists the articles they wrote, the "产品评论" tab the
 * comments they wrote.
 */
@RunWith(RobolectricTestRunner.class)
public class KolTabsTest {

    @BeforeClass
    public static void server() {
        PracticeTestSupport.startServer();
    }

    @Test
    public void articlesAndCommentsOfAnAuthor() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KolDetailActivity.class).putExtra("authorId", 2);
        KolDetailActivity activity = Robolectric.buildActivity(KolDetailActivity.class, intent).setup().get();

        // tabList turns the view_pager to the given page, waits for the visible fragment's list
        // with id xrv_list to hold rows, then lays it out so rows are bound.
        RecyclerView articles = PracticeTestSupport.tabList(activity, 0, R.id.xrv_list);
        assertTrue(PracticeTestSupport.showsText(articles, "烟酰胺怎么用"));
        // 秋冬保湿的三个要点 comes from another author, so finding it would mean the tab is not filtered by
        // author.
        assertTrue(!PracticeTestSupport.showsText(articles, "秋冬保湿的三个要点"));

        RecyclerView comments = PracticeTestSupport.tabList(activity, 1, R.id.xrv_list);
        assertTrue(PracticeTestSupport.showsText(comments, "用着还可以，价格略高。"));
        // The absent comment is used to show that the second tab lists only this author's product
        // comments.
        assertTrue(!PracticeTestSupport.showsText(comments, "很保湿，吸收也快。"));
    }
}
