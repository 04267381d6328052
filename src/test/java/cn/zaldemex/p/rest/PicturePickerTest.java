/*
 * Checks SelectPicActivity against a content provider registered under MediaStore's authority,
 * which answers with the paths the test puts in PictureStore.paths. The test writes two JPEGs into
 * separate folders and opens the picker for a single picture in crop mode at ratio 1.0. It checks
 * the grid and folder-list counts, picks the first picture, confirms, and measures the size of the
 * file named in the result intent.
 */
package cn.zaldemex.p.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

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
import cn.zaldemex.p.activity.all.SelectPicActivity;

/**
 * The picture picker lists the device's pictures by folder; picking one in crop mode returns it
 * cropped to the asked ratio.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturePickerTest {

    /** The device's picture store: the files the test puts in it. */
    public static class PictureStore extends ContentProvider {
        /**
         * Static, so it outlives each test instance; the test clears it before adding paths.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query gets the same answer whatever its projection, selection or sort order: a
            // single DATA column with one row per path, in list order.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        /**
         * This override and the three after it return null or 0 and store nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Creates the folder dir inside the temporary folder and writes a single-colour JPEG of the
     * given size there. newFolder fails if dir already exists, so each dir name can be used only
     * once per test.
     */
    private String picture(String dir, String name, int width, int height) throws Exception {
        File file = new File(folder.newFolder(dir), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 60));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    @Test
    public void picturesAreListedByFolderAndThePickedOneIsCropped() throws Exception {
        // The list is static, so without this, paths from an earlier test would be listed as well.
        PictureStore.paths.clear();
        String wide = picture("Camera", "wide.jpg", 400, 200);
        PictureStore.paths.add(wide);
        PictureStore.paths.add(picture("Screenshots", "shot.jpg", 100, 180));
        // Registers PictureStore under MediaStore.AUTHORITY, so the picker's image queries reach
        // it.
        Robolectric.setupContentProvider(PictureStore.class, MediaStore.AUTHORITY);

        // At most one picture, crop on, and a ratio of 1.0 width to height.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectPicActivity.class)
                .putExtra("intent_max_num", 1).putExtra("isCrop", true).putExtra("ratio", 1.0f);
        SelectPicActivity activity = Robolectric.buildActivity(SelectPicActivity.class, intent).setup().get();

        GridView grid = activity.findViewById(R.id.gridview);
        // Grid position 0 is the camera cell, so the pictures start at position 1.
        assertEquals(3, grid.getAdapter().getCount()); // the camera cell and both pictures
        ListView folders = activity.findViewById(R.id.listview);
        assertEquals(3, folders.getAdapter().getCount()); // all pictures, Camera, Screenshots
        // Position 0 of the folder list is the all-pictures entry and position 1 is Camera. Its
        // name shows with a leading slash, and its count reads 1张 for its one picture.
        View camera = folders.getAdapter().getView(1, null, folders);
        assertEquals("/Camera", ((TextView) camera.findViewById(R.id.id_dir_item_name)).getText().toString());
        assertEquals("1张", ((TextView) camera.findViewById(R.id.id_dir_item_count)).getText().toString());

        // getView builds the cell for position 1, the first picture. Clicking its check box picks
        // it, and the OK button then shows one picked out of a maximum of one.
        View first = grid.getAdapter().getView(1, null, grid);
        first.findViewById(R.id.check).performClick();
        assertEquals("下一步(1/1)", ((TextView) activity.findViewById(R.id.btn_selectpic_ok)).getText().toString());
        activity.findViewById(R.id.btn_selectpic_ok).performClick();

        // Confirming finishes the picker with RESULT_OK and the picked paths under
        // intent_selected_picture.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<String> picked = shadowOf(activity).getResultIntent().getStringArrayListExtra("intent_selected_picture");
        assertEquals(1, picked.size());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the width and height, without decoding the pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picked.get(0), bounds);
        // The 400x200 picture cut to ratio 1.0 keeps its full 200 of height and 200 of its width,
        // which gives 200x200.
        assertEquals(200, bounds.outWidth);
        assertEquals(200, bounds.outHeight);
    }
}
