package cn.zaldemex.p.practice;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.MainActivity;
import cn.zaldemex.p.fragment.practice.PracticeNew;
import cn.zaldemex.p.http.api.ApiClient;

/**
 * The practice tab of the main screen: its pages are 关注 (articles of the authors the user follows),
 * then the first tag's page of recommended articles, then one page per further tag (its articles).
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeTabTest {

    @BeforeClass
    public static void server() {
        PracticeTestSupport.startServer();
    }

    /** The list of the practice tab's tag page at position, once it shows text. */
    private static RecyclerView page(MainActivity main, PracticeNew practice, int position, String text) throws Exception {
        ViewPager pager = practice.getView().findViewById(R.id.view_pager);
        pager.setCurrentItem(position);
        RecyclerView[] list = new RecyclerView[1];
        PracticeTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            PracticeTestSupport.layOut(main);
            for (Fragment f : practice.getChildFragmentManager().getFragments()) {
                if (f.getUserVisibleHint() && f.getView() != null && f.getView().findViewById(R.id.recycler_view) != null) {
                    RecyclerView rv = f.getView().findViewById(R.id.recycler_view);
                    rv.measure(0, 0);
                    rv.layout(0, 0, 1080, 100000);
                    if (PracticeTestSupport.showsText(rv, text)) {
                        list[0] = rv;
                        return true;
                    }
                }
            }
            return false;
        });
        return list[0];
    }

    private static PracticeNew practiceTab(MainActivity main) throws Exception {
        main.findViewById(R.id.ll_menu_two).performClick();
        PracticeNew[] tab = new PracticeNew[1];
        PracticeTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // it loads 100 ms after it shows
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof PracticeNew && f.getView() != null
                        && ((ViewPager) f.getView().findViewById(R.id.view_pager)).getAdapter() != null) {
                    tab[0] = (PracticeNew) f;
                }
            }
            return tab[0] != null;
        });
        return tab[0];
    }

    @Test
    public void recommendedAndTagPagesListArticles() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PracticeNew practice = practiceTab(main);
        RecyclerView recommended = page(main, practice, 1, "秋冬保湿的三个要点");
        assertTrue(PracticeTestSupport.showsText(recommended, "烟酰胺怎么用"));
        // after 关注 and the first tag's recommended page, one page per tag: 美白 holds only its article
        RecyclerView whitening = page(main, practice, 2, "烟酰胺怎么用");
        assertTrue(!PracticeTestSupport.showsText(whitening, "秋冬保湿的三个要点"));
    }

    @Test
    public void followedAuthorsArticlesOnTheFocusPage() throws Exception {
        UserUtils.saveUserInfo(ApiClient.getApiService().login("86", "13800000001", "secret123").toBlocking().single().getResult());
        ApiClient.getApiService().concernAuthor(2, 1).toBlocking().single();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView focus = page(main, practiceTab(main), 0, "烟酰胺怎么用");
        assertTrue(!PracticeTestSupport.showsText(focus, "秋冬保湿的三个要点"));
    }
}
