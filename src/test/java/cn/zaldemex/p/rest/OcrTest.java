package cn.zaldemex.p.rest;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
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

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.all.CaptureCuterActivity;
import cn.zaldemex.p.activity.all.CaputureOCRResultActivity;

/**
 * Text recognition: the cropped photo is sent to the server (whose stand-in finds no text in it),
 * and recognised words list the matching goods.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void server() {
        RestTestSupport.startServer();
    }

    @Test
    public void croppedPhotoIsSentForRecognition() throws Exception {
        File photo = folder.newFile("photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.LTGRAY);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureCuterActivity.class)
                .putExtra("data", photo.getPath());
        CaptureCuterActivity activity = Robolectric.buildActivity(CaptureCuterActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));

        activity.findViewById(R.id.confirm_button).performClick();
        RestTestSupport.waitFor(() -> activity.findViewById(R.id.loading_view).getVisibility() == View.GONE
                && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请选取商品名称区域", ShadowToast.getTextOfLatestToast());
    }

    private static boolean titleShown(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(R.id.tv_ocr_goods_title);
            if (tv != null && title.contentEquals(tv.getText())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void recognisedWordsListTheirGoods() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaputureOCRResultActivity.class)
                .putExtra("ocrStr", "[\"补水\"]");
        CaputureOCRResultActivity activity = Robolectric.buildActivity(CaputureOCRResultActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.result_list);
        RestTestSupport.waitFor(() -> titleShown(list, "水润坊 补水面霜"));
    }
}
