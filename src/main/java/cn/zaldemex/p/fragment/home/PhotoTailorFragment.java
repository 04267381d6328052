/*
 * Shows a row of five aspect-ratio options for cropping a photo inside PhotoOptimizeActivity,
 * keeps exactly one of them selected, and passes the chosen ratio to that activity. onAttach must
 * run first because the host activity is used to inflate the tiles and to receive ratios.
 * onActivityCreated then reads the argument, builds the row and subscribes to a bus event that
 * resets the selection to the first option. The cancel and confirm buttons hand control back to
 * the activity, either switching it to page 0 or calling its save method.
 */
package cn.zaldemex.p.fragment.home;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.FragmentTailorBinding;
import cn.zaldemex.p.databinding.ItemPhotoTailorBinding;
import cn.zaldemex.p.app.App;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.p.view.uplodadimg.PhotoOptimizeActivity;

import java.util.Arrays;
import java.util.List;

public class PhotoTailorFragment extends BaseLoadFragment<FragmentTailorBinding> {

    private String description;
    /**
     * Icon selectors for the crop options, in display order. Index i here pairs with
     * cropRatios[i], so both arrays must keep the same length and order.
     */
    private final Integer[] cropIcons = {
            R.drawable.selector_photo_crop_one,
            R.drawable.selector_photo_crop_two,
            R.drawable.selector_photo_crop_three,
            R.drawable.selector_photo_crop_four,
            R.drawable.selector_photo_crop_five
    };
    /**
     * Ratio sent to setCropAspectRatio when the tile at the same index is tapped. For example,
     * tapping the second tile passes 1.333f.
     */
    private final Float[] cropRatios = {
            1.0f,
            1.333f,
            0.75f,
            1.25f,
            0.8f
    };
    private PhotoOptimizeActivity photoActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast ties this fragment to PhotoOptimizeActivity. Attaching it to any other host
        // throws ClassCastException.
        photoActivity = (PhotoOptimizeActivity) context;
    }

    public static PhotoTailorFragment newInstance(String description) {
        PhotoTailorFragment photoTailorFragment = new PhotoTailorFragment();
        Bundle bundle = new Bundle();
        // Stored under "des" and read back in onActivityCreated, so the two keys must match.
        bundle.putSerializable("des", description);
        photoTailorFragment.setArguments(bundle);
        return photoTailorFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() is dereferenced without a check, so the fragment has to be created
        // through newInstance.
        description = (String) getArguments().getSerializable("des");
        showContent();
        initView();
        subscribeResetEvent();
    }

    private void initView() {
        populateCropOptions(Arrays.asList(cropIcons));
        contentBinding.rlCancer.setOnClickListener(clickListener);
        contentBinding.rlOk.setOnClickListener(clickListener);
    }

    private void populateCropOptions(List<Integer> cropIconIds) {
        // Clearing first stops a rebuild from appending a second row. It also keeps child index j
        // equal to option index j, which both the click handler and the reset subscription rely
        // on.
        contentBinding.llContainer.removeAllViews();
        for (int i = 0; i < cropIconIds.size(); i++) {
            final ItemPhotoTailorBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(photoActivity),
                    R.layout.item_photo_tailor, null, false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            itemBinding.getRoot().setLayoutParams(layoutParams);
            itemBinding.ivCrop.setImageResource(cropIconIds.get(i));
            final int position = i;
            WindowManager wm = (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            ViewGroup.LayoutParams itemParams = itemBinding.llItem.getLayoutParams();
            // Each tile is a square one fifth of the display width. On a 1080-pixel-wide screen
            // that is 216 by 216, so the five tiles fill the row.
            itemParams.height = itemParams.width = width / 5;
            itemBinding.llItem.setLayoutParams(itemParams);
            // The first option, whose ratio is 1.0f, starts selected.
            if (i == 0) {
                itemBinding.llItem.setSelected(true);
            } else {
                itemBinding.llItem.setSelected(false);
            }
            itemBinding.llItem.setOnClickListener(v -> {
                // Tapping an already selected tile does nothing, so a ratio is sent only when the
                // selection changes.
                if (!itemBinding.llItem.isSelected()) {
                    itemBinding.llItem.setSelected(true);
                    for (int j = 0; j < cropIconIds.size(); j++) {
                        if (position == j) {
                            continue;
                        }
                        // Sibling tiles are found by position in llContainer. This works because
                        // the children were added in option order.
                        LinearLayout linearLayout = (LinearLayout) contentBinding.llContainer.getChildAt(j);
                        linearLayout.setSelected(false);
                    }
                    if (photoActivity != null) {
                        photoActivity.setCropAspectRatio(cropRatios[position]);
                    }
                }
            });
            contentBinding.llContainer.addView(itemBinding.getRoot());
        }
    }

    /**
     * 裁剪
     */
    private void subscribeResetEvent() {
        // Event code 27 on the RxBus resets the row to the first option. It only changes the
        // selected state and does not call setCropAspectRatio.
        addSubscription(RxBus.getInstance().toObservable(27, RxBusBaseMessage.class)
                .subscribe(rxBusBaseMessage -> {
                    LinearLayout linearLayout = (LinearLayout) contentBinding.llContainer.getChildAt(0);
                    linearLayout.setSelected(true);
                    // The loop is bounded by cropIcons.length, so it expects the row to hold one
                    // child per icon.
                    for (int j = 1; j < cropIcons.length; j++) {
                        LinearLayout linearLayout1 = (LinearLayout) contentBinding.llContainer.getChildAt(j);
                        linearLayout1.setSelected(false);
                    }
                }));
    }

    /**
     * One SafeClickListener serves both the cancel and the confirm button and dispatches on view
     * id. The null check covers clicks that arrive before onAttach has set the activity.
     */
    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            if (photoActivity == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.rl_cancer:
                    // Cancel moves the activity back to page 0 instead of applying the crop.
                    photoActivity.setCurrentItem(0);
                    break;
                case R.id.rl_ok:
                    photoActivity.onSaveClick();
                    break;
            }
        }
    };

    @Override
    protected void setupTitle(LinearLayout mTitleContainer) {
        mTitleContainer.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tailor;
    }
}
