/*
 * Starts the picture picker activity by class name with the box's limits, then feeds the returned
 * local paths into a NineBox. Both pickImage forms send the box's maximum and current selected
 * count; the crop form also sends a crop flag and ratio and uses the caller's request code.
 * handleImageResult never examines requestCode, so callers should pass it only the picker's
 * result. It needs RESULT_OK, a non-null Intent and box, and the path list extra, and adds each
 * path as an upload item with the given type and directory.
 */
package cn.zaldemex.p.view.uplodadimg;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * 九宫格传图：打开选图页，选图页返回的本地图片加进 NineBox，由每一格自己上传
 */
public class ImageUploadHelper {

    //选图页（SelectPicActivity）及其参数
    private static final String PICKER = "cn.zaldemex.p.activity.all.SelectPicActivity";
    private static final String EXTRA_MAX_NUM = "intent_max_num";
    private static final String EXTRA_SELECTED_PICTURE = "intent_selected_picture";

    /**
     * Request code for the multi-select pickImage; the crop variant uses the caller's code
     * instead.
     */
    public static final int REQUEST_PICK_IMAGE = 2001;

    /**
     * 多选，最多选到 NineBox 的剩余格数
     */
    public static void pickImage(Activity activity, NineBox box) {
        Intent intent = new Intent().setClassName(activity, PICKER);
        intent.putExtra(EXTRA_MAX_NUM, box.getMaxPicNum());
        intent.putExtra("isSelected", box.getSelectedCount());
        activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * 选一张并按 ratio（宽/高）裁剪
     */
    public static void pickImage(Activity activity, NineBox box, int requestCode, float ratio) {
        Intent intent = new Intent().setClassName(activity, PICKER);
        intent.putExtra(EXTRA_MAX_NUM, box.getMaxPicNum());
        intent.putExtra("isSelected", box.getSelectedCount());
        intent.putExtra("isCrop", true);
        intent.putExtra("ratio", ratio);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 选图结果：每张图加进 box 并上传到服务器目录 dir
     */
    public static void handleImageResult(int requestCode, int resultCode, Intent data, NineBox box, String dir) {
        handleImageResult(requestCode, resultCode, data, box, dir, null);
    }

    /**
     * uploadType 为上传类型（如 upfile5），为空时按默认类型上传
     */
    public static void handleImageResult(int requestCode, int resultCode, Intent data, NineBox box, String dir, String uploadType) {
        // A cancelled pick, a missing Intent or a null box ends here without changes.
        if (resultCode != Activity.RESULT_OK || data == null || box == null) {
            return;
        }
        ArrayList<String> paths = data.getStringArrayListExtra(EXTRA_SELECTED_PICTURE);
        // A result without the selected-picture list is ignored.
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            // Every path is added in the returned order with false as the second argument; a null
            // uploadType comes from the five-argument overload.
            box.addUploadItem(path, false, uploadType, dir);
        }
    }
}
