/*
 * Health-product detail section that shows the static content of fragment_health1 with its title
 * bar hidden. newInstance stores the product id in the arguments, and onActivityCreated reads it
 * back and calls showContent. onAttach requires the host to be a HealthProductDetailActivity,
 * because the cast throws ClassCastException otherwise.
 */
package cn.zaldemex.p.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.FragmentHealth1Binding;
import cn.zaldemex.p.activity.home.HealthProductDetailActivity;
import cn.zaldemex.p.base.BaseLoadFragment;

public class Health1Fragment extends BaseLoadFragment<FragmentHealth1Binding> {
    private String cpsType;
    //产品id
    private String productId;

    private HealthProductDetailActivity healthProductDetailActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        healthProductDetailActivity = (HealthProductDetailActivity) context;
    }

    public static Health1Fragment newInstance(String productId) {
        Health1Fragment fragment = new Health1Fragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("productId", productId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setupTitle(LinearLayout titleLayout) {
        titleLayout.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are not null-checked here, so the fragment must be created through
        // newInstance; otherwise this line throws NullPointerException.
        productId = (String) getArguments().getSerializable("productId");
        showContent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_health1;
    }

}
