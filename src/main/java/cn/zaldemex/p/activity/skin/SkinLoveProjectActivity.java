/*
 * Shows a tabbed pager of products favoured by people with the same skin type. The tabs are built
 * from titles and type ids that the presenter returns after loadTabs. The presenter calls back
 * setupTabs and setTagName, and the activity then serves as the pager adapter's fragment provider,
 * turning each position into a fragment. The done button, the skip text and the back arrow each
 * post RxBus event 58 and then finish the screen.
 */
package cn.zaldemex.p.activity.skin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivitySkinLoveProjectBinding;
import cn.zaldemex.p.callback.view.SkinLoveProjectView;
import cn.zaldemex.p.callback.TabSelectedListener;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.presenter.SkinLoveProjectPresenter;
import cn.zaldemex.p.fragment.skin.BoxFragment;
import cn.zaldemex.p.fragment.skin.SkinLoveProjectFragment;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.view.original.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

//同肤质最爱
public class SkinLoveProjectActivity extends BaseLoadActivity<ActivitySkinLoveProjectBinding> implements SkinLoveProjectView,TabPagerAdapter.FragmentProvider{

    private SkinLoveProjectPresenter presenter;

    /**
     * Type id for each tab, parallel to the tab titles. It is replaced in setupTabs and read by
     * getFragment and the tab listener, so it must be filled before the pager asks for fragments.
     */
    private List<Integer> typeIds=new ArrayList<>();
    /**
     * Passed to BoxFragment for the first tab, so it must be set through setTagName before that
     * fragment is created; otherwise the box page receives null.
     */
    private String tagName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_love_project);
        setImmersionBar();
        presenter=new SkinLoveProjectPresenter(this);
        setTitle("同肤质最爱");
        initView();
        initData();
    }

    private void initView() {
        // Read under the same key that start writes; it is null if the screen was opened without
        // that extra.
        logBean= (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        contentBinding.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts event 58 on RxBus before closing; the skip and back handlers in
                // setupBackButton do the same, so all three exits shown here emit it.
                RxBus.getInstance().post(58,new Object());
                finish();
            }
        });
    }

    private void initData() {
        presenter.loadTabs();
    }

    @Override
    public void setLoadingState(boolean isLoading) {
        // The done button is hidden while loading and shown afterwards, and the loading flag is
        // then passed unchanged to presenter.loadData.
        if (isLoading) {
            contentBinding.doneButton.setVisibility(View.GONE);
        } else
            contentBinding.doneButton.setVisibility(View.VISIBLE);
        showContent();
        presenter.loadData(isLoading);
    }

    @Override
    public void setupTabs(List<String> mTabLists, List<Integer> typeIds) {
        this.typeIds=typeIds;
        // The tab count comes from the title list, so typeIds needs at least as many entries for
        // getFragment and the tab listener to index into it.
        TabPagerAdapter mTabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), mTabLists.size(), mTabLists, this);
        mTabPagerAdapter.setFragmentProvider(this);
        contentBinding.viewPager.setAdapter(mTabPagerAdapter);
        contentBinding.tabLayout.setupWithViewPager(contentBinding.viewPager);

        contentBinding.tabLayout.addOnTabSelectedListener(new TabSelectedListener() {
            @Override
            protected void onSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // A tab whose type id is -1 (the box page) hides the done button, and any other
                // tab shows it.
                if(typeIds.get(position)==-1){
                    contentBinding.doneButton.setVisibility(View.GONE);
                }else
                    contentBinding.doneButton.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    // A leading type id of -1 means the first tab shows the box page
    @Override
    public Fragment getFragment(int position) {
        // For typeIds [-1, 3, 7], position 0 gives the box page, position 1 gives
        // SkinLoveProjectFragment(0, 3) and position 2 gives (1, 7), so the list index skips the
        // box tab while the type id follows the pager position.
        if(typeIds.get(0)==-1){
            if(position==0){
                return BoxFragment.newInstance(tagName,secondLogBean);
            }else
                return SkinLoveProjectFragment.newInstance(position-1,typeIds.get(position),secondLogBean);
        }else
            return SkinLoveProjectFragment.newInstance(position,typeIds.get(position),secondLogBean);
    }

    @Override
    protected void setupBackButton(LinearLayout titleLayout) {
        super.setupBackButton(titleLayout);
        // Reuses the title bar's right text slot as the skip action.
        TextView view = (TextView) titleLayout.findViewById(R.id.tv_base_right_three);
        view.setVisibility(View.VISIBLE);
        view.setTextColor(ContextCompat.getColor(this,R.color.color_select_skin_tag_text));
        view.setText("跳过");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RxBus.getInstance().post(58,new Object());
                finish();
            }
        });

        ImageView ivBack = (ImageView) titleLayout.findViewById(R.id.ib_base_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RxBus.getInstance().post(58,new Object());
                finish();
            }
        });
    }

    public static void start(Context mContext, AliyunLogBean logBean) {
        Intent intent = new Intent(mContext, SkinLoveProjectActivity.class);
        intent.putExtra("AliyunLogBean",logBean);
        mContext.startActivity(intent);
    }
}
