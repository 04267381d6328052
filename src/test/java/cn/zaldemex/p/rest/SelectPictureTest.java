/*
 * Tests the picture picker under Robolectric with a content provider registered at MediaStore's
 * authority. That provider serves whatever paths picture() writes into a temporary folder, and its
 * static path list is shared by every test, so it is emptied before each one. openPicker() records
 * the intent ActivityNavigator starts from a bare activity, builds the picker from it and waits
 * for the listing. Each test then drives the grid or the camera cell and reads the picker's result
 * intent. The upload test also checks the stub server's uploads table.
 */
package cn.zaldemex.p.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.all.ActivityNavigator;
import cn.zaldemex.p.activity.all.SelectPictureActivity;
import cn.zaldemex.p.bean.newbean.AuthUpfileBean;
import cn.zaldemex.p.callback.UploadCallback2;
import stubserver.StubServer;

/**
 * The editor's picture picker (opened by ActivityNavigator): it lists the device's pictures by
 * folder, hands back the picked one, and the editor uploads it to the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectPictureTest {

    /**
     * A fresh folder per test; picture() makes subfolders under its root, and the picker lists
     * pictures under those subfolder names.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Started once for the class, before any picker opens; only the upload test talks to it.
     */
    @BeforeClass
    public static void server() {
        RestTestSupport.startServer();
    }

    @Before
    public void noPictures() {
        // PictureStore.paths is static, so without this clear a test would also see the pictures
        // of earlier tests.
        PicturePickerTest.PictureStore.paths.clear();
        Robolectric.setupContentProvider(PicturePickerTest.PictureStore.class, MediaStore.AUTHORITY);
    }

    /**
     * Writes a 340 by 200 JPEG (or a zero-byte file when empty is true) under dir, adds its path
     * to the store and returns that path.
     */
    private String picture(String dir, String name, boolean empty) throws Exception {
        File parent = new File(folder.getRoot(), dir);
        parent.mkdirs();
        File file = new File(parent, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // With empty set the stream is opened and closed with nothing written, leaving a file
            // of length 0 for the refusal test.
            if (!empty) {
                Bitmap bitmap = Bitmap.createBitmap(340, 200, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.rgb(90, 160, 200));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        PicturePickerTest.PictureStore.paths.add(file.getPath());
        return file.getPath();
    }

    /** Opens the picker as the editor's cover button does. */
    private SelectPictureActivity openPicker() throws Exception {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.pickImageWithCrop(editor, 7, 1.703f);
        // The navigator's start is only recorded by the shadow; its intent is replayed here to
        // build the picker.
        Intent intent = shadowOf(editor).getNextStartedActivityForResult().intent;
        SelectPictureActivity picker = Robolectric.buildActivity(SelectPictureActivity.class, intent).setup().get();
        TextView folderName = picker.findViewById(R.id.tv_folder);
        // A non-empty folder label is taken as the sign that the pictures have been listed.
        RestTestSupport.waitFor(() -> folderName.getText().length() > 0); // the pictures are listed
        return picker;
    }

    @Test
    public void pictureOfAFolderIsPickedAndUploaded() throws Exception {
        picture("Camera", "a.jpg", false);
        String cover = picture("Camera", "b.jpg", false);
        picture("Screenshots", "c.jpg", false);
        SelectPictureActivity picker = openPicker();
        GridView grid = picker.findViewById(R.id.grid_view);
        assertEquals(4, grid.getAdapter().getCount()); // the camera cell and all three pictures

        picker.findViewById(R.id.tv_folder).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView folders = (ListView) popup.getContentView();
        // Clicks the folder row at position 1, passing a row view freshly made by the adapter.
        folders.performItemClick(folders.getAdapter().getView(1, null, folders), 1, 1);
        assertTrue(((TextView) picker.findViewById(R.id.tv_folder)).getText().toString().endsWith("Camera"));
        // Camera holds a.jpg and b.jpg, so the grid has 2 pictures plus the camera cell.
        assertEquals(3, grid.getAdapter().getCount());

        // Position 0 is the camera cell and position 1 is a.jpg, so position 2 is b.jpg, which the
        // next asserts expect as the picked path.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.check).performClick();
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        ArrayList<String> picked = result.getStringArrayListExtra(SelectPictureActivity.EXTRA_SELECTED_PICTURE);
        assertEquals(cover, picked.get(0));

        // A one-element array lets the anonymous callback hand src back to this method, which
        // polls it until set.
        String[] src = new String[1];
        // The picker's recorded result code and intent are passed on unchanged, so the upload
        // starts from the path the picker handed back.
        ActivityNavigator.handleImageUpload(shadowOf(picker).getResultCode(), result, "upfile2", "user_part/lists", new UploadCallback2() {
            public void onStart() {
            }

            public void onSuccess(AuthUpfileBean.ResultBean bean) {
                src[0] = bean.getSrc();
            }

            public void onFailure() {
            }
        });
        RestTestSupport.waitFor(() -> src[0] != null);
        // The newest row of the uploads table is the one this upload stored.
        JsonObject stored = StubServer.table("uploads").get(StubServer.table("uploads").size() - 1);
        assertEquals(stored.get("src").getAsString(), src[0]);
        assertEquals("user_part/lists", stored.get("dir").getAsString());
        assertTrue(src[0].endsWith(".jpg"));
    }

    @Test
    public void photoTakenInThePickerIsHandedBack() throws Exception {
        // Both permissions are granted before the camera cell is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SelectPictureActivity picker = openPicker();
        GridView grid = picker.findViewById(R.id.grid_view);
        grid.getAdapter().getView(0, null, grid).performClick(); // the camera cell
        ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        // The camera app writes its photo where it was asked to.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test plays the camera app: it writes a 640 by 480 JPEG through the content resolver
        // to the picker's EXTRA_OUTPUT uri.
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(220, 180, 140));
        try (OutputStream out = picker.getContentResolver().openOutputStream(output)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data intent, so the photo can only come from the uri the picker
        // asked the camera to write to.
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // Polled, since the picker finishes only after it has handled the returned photo.
        RestTestSupport.waitFor(picker::isFinishing);
        ArrayList<String> picked = shadowOf(picker).getResultIntent().getStringArrayListExtra(SelectPictureActivity.EXTRA_SELECTED_PICTURE);
        assertEquals(1, picked.size());
        assertTrue(new File(picked.get(0)).length() > 0);
    }

    @Test
    public void emptyPictureIsRefused() throws Exception {
        // A zero-byte file in Camera; at position 1 of the grid, after the camera cell.
        picture("Camera", "broken.jpg", true);
        SelectPictureActivity picker = openPicker();
        GridView grid = picker.findViewById(R.id.grid_view);
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.check).performClick();
        assertEquals("无效图片", ShadowToast.getTextOfLatestToast());
        // The toast checks the refusal, and the picker stays open for another pick.
        assertFalse(picker.isFinishing());
    }
}
