/*
 * Writes small distinct JPEGs into a temporary folder and opens the viewer the way a user would,
 * by clicking one child of an ImageNineBox in a bare host activity. The intent that click records
 * is then used to build ViewBigImageActivity. One test pages with the ViewPager and saves the
 * current picture; the other taps the zoom view and expects the viewer to finish.
 */
package cn.zaldemex.p.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.view.ImageNineBox;
import cn.zaldemex.p.view.viewbigimage.ViewBigImageActivity;

/**
 * The big-picture viewer, opened from a comment's picture grid: it pages through the pictures,
 * saves the one shown, and a tap on the picture closes it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewBigImageTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Makes count files p0.jpg, p1.jpg and so on, each 120 by 90; the red channel is 40 times i,
     * so p2 is rgb(80, 120, 200) and no two files match.
     */
    private List<String> pictures(int count) throws Exception {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = folder.newFile("p" + i + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(40 * i, 120, 200));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(file.getPath());
        }
        return paths;
    }

    /** Opens the viewer by tapping the picture at index in a picture grid. */
    private ViewBigImageActivity openFromGrid(List<String> paths, int index) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImageNineBox grid = new ImageNineBox(host);
        host.setContentView(grid);
        grid.setImageUrls(paths);
        // Each child of the grid stands for the picture at the same index, so clicking child index
        // opens the viewer at that picture.
        grid.getChildAt(index).performClick();
        Intent viewer = shadowOf(host).getNextStartedActivity();
        assertEquals(ViewBigImageActivity.class.getName(), viewer.getComponent().getClassName());
        return Robolectric.buildActivity(ViewBigImageActivity.class, viewer).setup().get();
    }

    @Test
    public void pagesThroughThePicturesAndSavesTheOneShown() throws Exception {
        List<String> paths = pictures(3);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ViewBigImageActivity viewer = openFromGrid(paths, 1);
        ViewPager pager = viewer.findViewById(R.id.very_image_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // The viewer starts on the tapped picture, index 1.
        assertEquals(1, pager.getCurrentItem());

        pager.setCurrentItem(2);
        // The counter is 1-based: item 2 of 3 reads 3 / 3.
        assertEquals("3 / 3", ((TextView) viewer.findViewById(R.id.very_image_viewpager_text)).getText().toString());
        viewer.findViewById(R.id.tv_save_big_image).performClick();
        // The copy is expected in the app's external Pictures directory under the source file's
        // own name.
        File saved = new File(viewer.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "p2.jpg");
        assertEquals(new File(paths.get(2)).length(), saved.length());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapOnThePictureClosesTheViewer() throws Exception {
        ViewBigImageActivity viewer = openFromGrid(pictures(1), 0);
        // Lets posted work such as image loading run before the touch is sent.
        shadowOf(Looper.getMainLooper()).idle();
        View photo = viewer.findViewById(R.id.zoom_image_view);
        long now = SystemClock.uptimeMillis();
        // Down and up share one down time and lie 50 ms apart at (10, 10): a short single tap on
        // the picture.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(viewer.isFinishing());
    }
}
