package cn.zaldemex.p.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.newbean.PhotoOptimizeBean;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.view.uplodadimg.PhotoOptimizeActivity;

/**
 * The crop tab of the photo optimizer: the ratio picked in its bar is cut out of the picture when the
 * user confirms, and the cropped picture is what the optimizer hands back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTailorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pickedRatioIsCutOutOfThePicture() throws Exception {
        File picture = folder.newFile("wide.jpg");
        Bitmap wide = Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.rgb(40, 120, 220));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            wide.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        List<PhotoOptimizeBean> results = new ArrayList<>();
        RxBus.getInstance().toObservable(26, PhotoOptimizeBean.class).subscribe(results::add);
        ArrayList<String> selected = new ArrayList<>();
        selected.add(picture.getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoOptimizeActivity.class)
                .putStringArrayListExtra("selectedPicture", selected);
        PhotoOptimizeActivity activity = Robolectric.buildActivity(PhotoOptimizeActivity.class, intent).setup().get();
        HomeTestSupport.waitForFrames(() -> activity.findViewById(R.id.ll_container) != null);

        activity.setCurrentItem(1);
        HomeTestSupport.pause();
        ViewGroup ratios = activity.findViewById(R.id.ll_container);
        ratios.getChildAt(2).performClick(); // 3:4
        assertTrue(ratios.getChildAt(2).isSelected());
        assertFalse(ratios.getChildAt(0).isSelected());
        activity.findViewById(R.id.rl_ok).performClick();
        HomeTestSupport.waitForFrames(() -> ((ViewPager) activity.findViewById(R.id.tab_pager)).getCurrentItem() == 0);

        HomeTestSupport.pause();
        activity.findViewById(R.id.tv_base_right_two).performClick();
        HomeTestSupport.waitForFrames(() -> !results.isEmpty());
        Bitmap saved = BitmapFactory.decodeFile(results.get(0).getImageUrl().get(0));
        assertEquals(0.75f, saved.getWidth() / (float) saved.getHeight(), 0.02f);
    }
}
