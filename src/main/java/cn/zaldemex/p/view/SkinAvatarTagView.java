/*
 * Shows an avatar image and up to seven short labels over a layout inflated through data binding.
 * setSkinTags parses a raw tag string with TagParser and hides every label container. It then
 * reveals only the containers of the arrangement that matches the tag count and fills their text
 * views in list order. setAvatar picks one of two drawables by a gender code and loads it at a
 * fixed size. The binding is created in the constructor, so both setters can be called as soon as
 * the view exists.
 */
package cn.zaldemex.p.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.SkinAvatarTagBinding;
import cn.zaldemex.app.utils.ImageUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.TagParser;

import java.util.ArrayList;

public class SkinAvatarTagView extends RelativeLayout {
    /**
     * Every text view and container used below is reached through this binding, so initView must
     * have run before any setter.
     */
    private SkinAvatarTagBinding binding;

    public SkinAvatarTagView(Context context) {
        this(context, null);
    }

    public SkinAvatarTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinAvatarTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors end here, so the binding exists whether the view is built in code
        // or inflated from XML.
        initView(context);

    }

    public void initView(Context context) {
        // Passing this view as parent with attach set to true makes the layout's views children of
        // this RelativeLayout itself.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.skin_avatar_tag_view, this, true);
        // Replaces this view's own layout params with full width and content-wrapping height.
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

    }

    /**
     * Resets every container first, so a shorter tag list never leaves labels from an earlier call
     * visible. A null or empty parse result leaves everything hidden. Counts one to six each have
     * their own arrangement. Any larger count falls to default, which has seven slots and shows
     * only the first seven tags; for example, nine tags show entries 0 to 6 and drop the last two.
     */
    public void setSkinTags(String tags) {
        hideAllTags();
        LogUtils.log("------" + tags);
        ArrayList<String> tagList = TagParser.parse(tags);
        if (tagList != null && tagList.size() > 0) {
            LogUtils.log("------" + tagList.toString());
            switch (tagList.size()) {
                case 1:
                    setVisibilityFour(binding.layoutTag1);
                    binding.tvTag1.setText(tagList.get(0));
                    break;
                case 2:
                    // Two tags use the second and third single-row slots, not the first and
                    // second.
                    setVisibilityFour(binding.layoutTag2, binding.layoutTag3);
                    binding.tvTag2.setText(tagList.get(0));
                    binding.tvTag3.setText(tagList.get(1));
                    break;
                case 3:
                    setVisibilityFour(binding.layoutTag1, binding.layoutTag2, binding.layoutTag3);
                    binding.tvTag1.setText(tagList.get(0));
                    binding.tvTag2.setText(tagList.get(1));
                    binding.tvTag3.setText(tagList.get(2));
                    break;
                case 4:
                    setVisibilityFour(binding.layoutTag1, binding.layoutTag2, binding.layoutTag3, binding.layoutTag4);
                    binding.tvTag1.setText(tagList.get(0));
                    binding.tvTag2.setText(tagList.get(1));
                    binding.tvTag3.setText(tagList.get(2));
                    binding.tvTag4.setText(tagList.get(3));
                    break;
                // From five tags up, the first three go in a top row and the rest fill a bottom
                // row of two, three or four slots.
                case 5:
                    setVisibilityFour(binding.layoutTopTag1, binding.layoutTopTag2, binding.layoutTopTag3, binding.layoutTwoBottomTag1, binding.layoutTwoBottomTag2);
                    binding.tvTopTag1.setText(tagList.get(0));
                    binding.tvTopTag2.setText(tagList.get(1));
                    binding.tvTopTag3.setText(tagList.get(2));
                    binding.tvTwoBottomTag1.setText(tagList.get(3));
                    binding.tvTwoBottomTag2.setText(tagList.get(4));
                    break;
                case 6:
                    setVisibilityFour(binding.layoutTopTag1, binding.layoutTopTag2, binding.layoutTopTag3, binding.layoutThreeBottomTag1, binding.layoutThreeBottomTag2, binding.layoutThreeBottomTag3);
                    binding.tvTopTag1.setText(tagList.get(0));
                    binding.tvTopTag2.setText(tagList.get(1));
                    binding.tvTopTag3.setText(tagList.get(2));
                    binding.tvThreeBottomTag1.setText(tagList.get(3));
                    binding.tvThreeBottomTag2.setText(tagList.get(4));
                    binding.tvThreeBottomTag3.setText(tagList.get(5));
                    break;
                default:
                    setVisibilityFour(binding.layoutTopTag1, binding.layoutTopTag2, binding.layoutTopTag3, binding.layoutFourBottomTag1, binding.layoutFourBottomTag2, binding.layoutFourBottomTag3, binding.layoutFourBottomTag4);
                    binding.tvTopTag1.setText(tagList.get(0));
                    binding.tvTopTag2.setText(tagList.get(1));
                    binding.tvTopTag3.setText(tagList.get(2));
                    binding.tvFourBottomTag1.setText(tagList.get(3));
                    binding.tvFourBottomTag2.setText(tagList.get(4));
                    binding.tvFourBottomTag3.setText(tagList.get(5));
                    binding.tvFourBottomTag4.setText(tagList.get(6));
                    break;
            }
        }

    }

    /**
     * Only ever turns views on, so the right arrangement appears only because hideAllTags ran
     * first.
     */
    private void setVisibilityFour(View... views) {
        for (View view : views) {
            view.setVisibility(VISIBLE);
        }
    }

    /**
     * Hides all sixteen containers, covering every slot that any branch of setSkinTags can show.
     */
    private void hideAllTags() {
        binding.layoutTag1.setVisibility(GONE);
        binding.layoutTag2.setVisibility(GONE);
        binding.layoutTag3.setVisibility(GONE);
        binding.layoutTag4.setVisibility(GONE);
        binding.layoutTopTag1.setVisibility(GONE);
        binding.layoutTopTag2.setVisibility(GONE);
        binding.layoutTopTag3.setVisibility(GONE);
        binding.layoutTwoBottomTag1.setVisibility(GONE);
        binding.layoutTwoBottomTag2.setVisibility(GONE);
        binding.layoutThreeBottomTag1.setVisibility(GONE);
        binding.layoutThreeBottomTag2.setVisibility(GONE);
        binding.layoutThreeBottomTag3.setVisibility(GONE);
        binding.layoutFourBottomTag1.setVisibility(GONE);
        binding.layoutFourBottomTag2.setVisibility(GONE);
        binding.layoutFourBottomTag3.setVisibility(GONE);
        binding.layoutFourBottomTag4.setVisibility(GONE);
    }

    public void setAvatar(int gender) {
        // Converts 82 dp to pixels using the image view's context and passes that size to the
        // loader with either drawable.
        int dip2px = ScreenUtils.dip2px(binding.ivAvatar.getContext(), 82.0F);
        // Only code 1 selects the boy icon; every other value, including 0 or an unknown code,
        // gets the girl icon.
        if (gender == 1) {
            ImageUtils.ImageLoader.displayImage(binding.ivAvatar, R.drawable.icon_skin_boy, dip2px);
        } else {
            ImageUtils.ImageLoader.displayImage(binding.ivAvatar, R.drawable.icon_skin_girl, dip2px);
        }
    }
}
