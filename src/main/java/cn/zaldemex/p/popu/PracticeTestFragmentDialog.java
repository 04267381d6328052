/*
 * Full-screen, transparent dialog showing one image loaded from a URL and scaled to the screen
 * size, closing when the image is tapped. The URL is given through newInstance or setImageUrl,
 * saved in onSaveInstanceState and restored in onCreate, so a recreated dialog shows the same
 * image. onCreateView reads the URL once. Window setup is split around super.onActivityCreated:
 * the title feature is requested before that call, and background and size are set after it.
 */
package cn.zaldemex.p.popu;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseDialogFragment;
import cn.zaldemex.app.utils.ImageUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.ScreenUtils;

import com.facebook.drawee.view.SimpleDraweeView;

public class PracticeTestFragmentDialog extends BaseDialogFragment {

    public final static String FRAGMENT_TAG = "PracticeTestFragmentDialog";
    /**
     * Set through newInstance or setImageUrl, and kept in the saved state when the dialog is
     * recreated. An empty value skips loading and leaves the image view blank.
     */
    public String imageUrl = "";

    /**
     * Bundle key under which imageUrl is saved and restored.
     */
    private static final String KEY_IMAGE_URL = "imageUrl";

    public static PracticeTestFragmentDialog newInstance(String imageUrl) {
        PracticeTestFragmentDialog fragment = new PracticeTestFragmentDialog();
        fragment.setImageUrl(imageUrl);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the saved URL wins; if the key is missing, the current value is kept.
        if (savedInstanceState != null) {
            imageUrl = savedInstanceState.getString(KEY_IMAGE_URL, imageUrl);
        }
        setCancelable(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_IMAGE_URL, imageUrl);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popu_pratice_test, container, false);
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.sdv_practice_image_test_popu);

        // The URL is read only here, so calling setImageUrl after the view exists does not change
        // the picture shown.
        if (!TextUtils.isEmpty(imageUrl)) {
            LogUtils.log(imageUrl);
            int screenWidth = ScreenUtils.getScreenWidth();
            int screenHeight = ScreenUtils.getScreenHeight();
            // The image is requested at the current screen width and height.
            ImageUtils.ImageLoader.displayResizedImage(simpleDraweeView,imageUrl,screenWidth,screenHeight,5);
        }

        // Tapping the image is the way to close the dialog besides cancelling.
        simpleDraweeView.setOnClickListener(v -> PracticeTestFragmentDialog.this.dismiss());

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // DialogFragment sets the dialog's content in super.onActivityCreated, and requestFeature
        // must come before content is added or the window throws.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Background and layout are applied after super, so they act on the dialog once its
            // content is set; MATCH_PARENT on both sides makes it fill the screen.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }

    }


    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }


}
