package cn.zaldemex.p.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
 * The photo optimizer applies the filter picked in its filter bar to the picture and hands the
 * filtered file back to the picker.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoOptimizeTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void blackAndWhiteFilterIsSavedIntoThePicture() throws Exception {
        File picture = folder.newFile("red.jpg");
        Bitmap red = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.rgb(220, 40, 40));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        List<PhotoOptimizeBean> results = new ArrayList<>();
        RxBus.getInstance().toObservable(26, PhotoOptimizeBean.class).subscribe(results::add);

        ArrayList<String> selected = new ArrayList<>();
        selected.add(picture.getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoOptimizeActivity.class)
                .putStringArrayListExtra("selectedPicture", selected);
        PhotoOptimizeActivity activity = Robolectric.buildActivity(PhotoOptimizeActivity.class, intent).setup().get();
        RestTestSupport.waitFor(() -> activity.findViewById(R.id.loading) != null
                && activity.findViewById(R.id.loading).getVisibility() == View.GONE);

        RecyclerView filters = activity.findViewById(R.id.recycler_view);
        filters.scrollToPosition(8);
        RestTestSupport.waitFor(() -> filters.findViewHolderForAdapterPosition(8) != null);
        filters.findViewHolderForAdapterPosition(8).itemView.performClick(); // 黑白影片
        activity.findViewById(R.id.tv_base_right_two).performClick(); // 继续

        RestTestSupport.waitFor(() -> !results.isEmpty());
        assertTrue(activity.isFinishing());
        Bitmap saved = BitmapFactory.decodeFile(results.get(0).getImageUrl().get(0));
        int c = saved.getPixel(100, 100);
        assertEquals(Color.red(c), Color.green(c), 3);
        assertEquals(Color.green(c), Color.blue(c), 3);
    }
}
