/*
 * Wraps a subclass's data-bound layout in a RelativeLayout container inflated from
 * fragment_base_no_title. The subclass layout, chosen by getLayoutId(), is stored both in the
 * typed binding field and in the inherited contentBinding. It is then stretched to fill the
 * container before the container is returned as the fragment's view.
 */
package cn.zaldemex.p.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.zaldemex.p.R;

/**
 * 无title基类fragment
 */

public abstract class NoTitleBaseFragment<SV extends ViewDataBinding>
    extends BaseLoadFragment {
    /**
     * Set in onCreateView, together with the inherited contentBinding, so it is only usable from
     * then on; subclasses choose the layout through getLayoutId().
     */
    protected SV binding;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        RelativeLayout rl = (RelativeLayout) inflater
            .inflate(R.layout.fragment_base_no_title, null);
        // Inflated with a null parent and attachToParent false, so the root has no layout params
        // yet; the next lines give it MATCH_PARENT params before it is added.
        contentBinding = binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), getLayoutId(), null, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        binding.getRoot().setLayoutParams(params);
        // The content is added after the views already in the base layout, so in a RelativeLayout
        // it is drawn above them.
        rl.addView(binding.getRoot());
        return rl;
    }
}
