/*
 * Drives PhotoOptimizeActivity under Robolectric with native graphics. Each test writes
 * solid-colour JPEGs into a temporary folder and opens the activity on their paths. It then works
 * the filter bar or the crop tab, presses continue and reads the PhotoOptimizeBean that arrives on
 * RxBus code 26. The open helpers subscribe the results list before the activity is built, so a
 * bean posted while it runs is caught. The tests decode the returned file and check its pixels or
 * its aspect ratio, and RestTestSupport.waitFor keeps the main looper turning while background
 * work finishes.
 */
package cn.zaldemex.p.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.UserTaps;
import cn.zaldemex.p.bean.newbean.PhotoOptimizeBean;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.view.uplodadimg.PhotoOptimizeActivity;

/**
 * The photo optimizer applies the filter picked in its filter bar, or cuts out the ratio picked in its crop tab,
 * and hands the resulting file back to the picker.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoOptimizeTest {

    /**
     * A fresh folder for each test, so the fixed names picture0.jpg, picture1.jpg and so on never
     * meet a file left by another test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Collects every bean posted on RxBus code 26 after open subscribes; the tests read index 0,
     * the first one handed back.
     */
    private final List<PhotoOptimizeBean> results = new ArrayList<>();

    /**
     * Single-picture shortcut: a throwaway list for the path and one picture of the given size and
     * colour.
     */
    private PhotoOptimizeActivity open(int width, int height, int color) throws Exception {
        return open(new ArrayList<>(), 1, width, height, color);
    }

    /** Opens the optimizer on the given number of pictures; their paths are added to selected. */
    private PhotoOptimizeActivity open(ArrayList<String> selected, int pictures, int width, int height, int color) throws Exception {
        // Each picture is one uniform colour saved as JPEG at quality 95, so a filter's effect can
        // be read from any single pixel; path i is appended to selected in order.
        for (int i = 0; i < pictures; i++) {
            File picture = folder.newFile("picture" + i + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(picture)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            selected.add(picture.getPath());
        }
        // Subscribing before the activity is built means a bean posted at any point of its run
        // reaches results.
        RxBus.getInstance().toObservable(26, PhotoOptimizeBean.class).subscribe(results::add);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoOptimizeActivity.class)
                .putStringArrayListExtra("selectedPicture", selected);
        // setup() takes the activity through create, start and resume; the wait then lasts until
        // the loading view exists and is GONE.
        PhotoOptimizeActivity activity = Robolectric.buildActivity(PhotoOptimizeActivity.class, intent).setup().get();
        RestTestSupport.waitFor(() -> activity.findViewById(R.id.loading) != null
                && activity.findViewById(R.id.loading).getVisibility() == View.GONE);
        return activity;
    }

    /** Lets the clock and the wall clock pass, so that a click is not taken for a double click. */
    private static void pause() throws InterruptedException {
        // idleFor moves the looper clock on by one second and runs the tasks that fall due, while
        // the sleep lets 550 ms of real time pass for checks that read the system clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(550);
    }

    @Test
    public void blackAndWhiteFilterIsSavedIntoThePicture() throws Exception {
        // A strong red, 220/40/40, whose channels differ widely, so a grey result is easy to tell
        // apart from the input.
        PhotoOptimizeActivity activity = open(200, 200, Color.rgb(220, 40, 40));

        RecyclerView filters = activity.findViewById(R.id.recycler_view);
        // The item at adapter position 8 has no view holder until it has been scrolled into view
        // and laid out, hence the wait before clicking it.
        filters.scrollToPosition(8);
        RestTestSupport.waitFor(() -> filters.findViewHolderForAdapterPosition(8) != null);
        filters.findViewHolderForAdapterPosition(8).itemView.performClick(); // 黑白影片
        activity.findViewById(R.id.tv_base_right_two).performClick(); // 继续

        // The bean is posted only once the save is done, so the test waits for it instead of
        // checking at once.
        RestTestSupport.waitFor(() -> !results.isEmpty());
        assertTrue(activity.isFinishing());
        Bitmap saved = BitmapFactory.decodeFile(results.get(0).getImageUrl().get(0));
        // The centre of the 200x200 picture; a black-and-white result has equal channels, and the
        // delta of 3 allows for JPEG rounding.
        int c = saved.getPixel(100, 100);
        assertEquals(Color.red(c), Color.green(c), 3);
        assertEquals(Color.green(c), Color.blue(c), 3);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void everyPictureComesBackWhenOnlyTheFirstIsFiltered() throws Exception {
        ArrayList<String> selected = new ArrayList<>();
        PhotoOptimizeActivity activity = open(selected, 3, 200, 200, Color.rgb(220, 40, 40));
        ViewGroup pages = activity.findViewById(R.id.photo_pager);
        // Filtering starts only when the pager holds at least three pages and every page's loading
        // view is GONE; with fewer children the loop is never reached.
        RestTestSupport.waitFor(() -> {
            if (pages.getChildCount() < 3) {
                return false;
            }
            for (int i = 0; i < pages.getChildCount(); i++) {
                if (pages.getChildAt(i).findViewById(R.id.loading).getVisibility() != View.GONE) {
                    return false;
                }
            }
            return true;
        });

        RecyclerView filters = activity.findViewById(R.id.recycler_view);
        filters.scrollToPosition(8);
        RestTestSupport.waitFor(() -> filters.findViewHolderForAdapterPosition(8) != null);
        UserTaps.tap(filters.findViewHolderForAdapterPosition(8).itemView); // 黑白影片, on the first picture only
        // the picker takes the paths as they arrive
        List<List<String>> handedBack = new ArrayList<>();
        // The list is copied when the bean arrives, so the asserts read the paths exactly as they
        // were handed back.
        RxBus.getInstance().toObservable(26, PhotoOptimizeBean.class).subscribe(bean -> handedBack.add(new ArrayList<>(bean.getImageUrl())));
        UserTaps.tapText(activity.getWindow().getDecorView(), "继续");

        RestTestSupport.waitFor(() -> !handedBack.isEmpty());
        // All three paths come back. Picture 0 was filtered, so its path may change, while the
        // untouched pictures 1 and 2 must come back as the very same paths at indices 1 and 2.
        assertEquals(3, handedBack.get(0).size());
        assertEquals(selected.subList(1, 3), handedBack.get(0).subList(1, 3));
    }

    @Test
    public void pickedRatioIsCutOutOfThePicture() throws Exception {
        // A 300x150 picture, 2:1 wide, so a 3:4 cut changes the ratio markedly.
        PhotoOptimizeActivity activity = open(300, 150, Color.rgb(40, 120, 220));
        // Tab 1 is the crop tab; the pause keeps the next click from being taken as part of a
        // double click.
        activity.setCurrentItem(1);
        pause();
        ViewGroup ratios = activity.findViewById(R.id.ll_container);
        // Child 2 of the ratio row is the 3:4 option; choosing it must select it and deselect
        // child 0.
        ratios.getChildAt(2).performClick(); // 3:4
        assertTrue(ratios.getChildAt(2).isSelected());
        assertFalse(ratios.getChildAt(0).isSelected());
        activity.findViewById(R.id.rl_ok).performClick();
        // Confirming with rl_ok brings the tab pager back to item 0, and the test waits for that
        // before it pauses again and clicks continue.
        RestTestSupport.waitFor(() -> ((ViewPager) activity.findViewById(R.id.tab_pager)).getCurrentItem() == 0);

        pause();
        activity.findViewById(R.id.tv_base_right_two).performClick();
        RestTestSupport.waitFor(() -> !results.isEmpty());
        Bitmap saved = BitmapFactory.decodeFile(results.get(0).getImageUrl().get(0));
        // For 3:4, width over height is 0.75; a cut of, say, 112x150 gives 0.747, which is within
        // the 0.02 allowed for rounding to whole pixels.
        assertEquals(0.75f, saved.getWidth() / (float) saved.getHeight(), 0.02f);
    }
}
