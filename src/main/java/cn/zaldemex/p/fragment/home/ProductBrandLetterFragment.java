/*
 * Builds an alphabetically grouped brand list, with a side letter bar, from the brands held by
 * ProductListBrandListActivity. initData maps each brand name to an upper-case initial taken from
 * its pinyin, and uses "#" for anything that is not an A–Z letter. It then sorts by initial with
 * "#" last and inserts a header row before the first brand of each initial. Each header's adapter
 * position is recorded in letterPositions, so touching a letter on the quick side bar scrolls the
 * list to it. setupViews must run before initData, because initData fills the adapter and the side
 * bar that setupViews creates.
 */
package cn.zaldemex.p.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.FragmentBrandLetterBinding;
import cn.zaldemex.p.activity.home.ProductListBrandListActivity;
import cn.zaldemex.app.adapter.BrandLetterAdapter;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.ProductBrandTypeBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.app.utils.OnItemClickListener;
import cn.zaldemex.app.utils.PinyinUtils;

import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 品牌列表fragment
 */

public class ProductBrandLetterFragment extends BaseLoadFragment<FragmentBrandLetterBinding> implements
        OnQuickSideBarTouchListener {

    private ProductListBrandListActivity listActivity;
    private BrandLetterAdapter adapter;
    /**
     * Maps an initial to the adapter position of its header row. For example, "B" maps to 3 when
     * the A header and two A brands come first.
     */
    private HashMap<String, Integer> letterPositions = new HashMap<>();
    private LinearLayoutManager layoutManager;
    /**
     * Distinct initials in the order they first appear in the sorted list. This list is what the
     * side bar displays.
     */
    private ArrayList<String> letters = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fixes the host type. Any other activity throws ClassCastException.
        listActivity = (ProductListBrandListActivity) context;
    }

    public static ProductBrandLetterFragment newInstance(AliyunLogBean mLogBean) {
        ProductBrandLetterFragment photoTailorFragment = new ProductBrandLetterFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("AliyunLogBean", mLogBean);
        photoTailorFragment.setArguments(bundle);
        return photoTailorFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            logBean = (AliyunLogBean) getArguments().getSerializable("AliyunLogBean");
        }
        // secondLogBean comes from the base class. Here it is given an empty page id and this
        // fragment's join-type label.
        secondLogBean.setPage_id("").setPage_par(new AliParBean().setJointype("字母排序"));

        setupViews();
        initData();
    }

    public void onBeanUpdated(AliyunLogBean bean) {

    }

    private void setupViews() {
        showContent();
        adapter = new BrandLetterAdapter();
        layoutManager = new LinearLayoutManager(listActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(layoutManager);
        contentBinding.recyclerView.setAdapter(adapter);
        contentBinding.recyclerView.setFocusable(false);
        contentBinding.recyclerView.setFocusableInTouchMode(false);
        contentBinding.quickSideBarView.setOnQuickSideBarTouchListener(this);
    }

    private void initData() {
        if (listActivity != null) {
            List<ProductBrandTypeBean> typeBeanList = listActivity.getTypeBeanList();
            // hashMap is not read here; it is only passed through to the adapter.
            HashMap<String, Integer> hashMap = listActivity.getHashMap();

            ArrayList<ProductBrandTypeBean> appBrandTypeVoList = new ArrayList<>();
            //数据转换，拼装字母
            if (typeBeanList != null && typeBeanList.size() > 0) {
                for (ProductBrandTypeBean brand : typeBeanList) {
                    // Null entries and brands with an empty name are dropped.
                    if (brand == null || TextUtils.isEmpty(brand.getBrandName())) {
                        continue;
                    }
                    // A new bean is built, so the letter set below, and its later clearing, never
                    // touch the activity's own list.
                    ProductBrandTypeBean vo = new ProductBrandTypeBean();

                    //品牌名转首字母
                    String letter = "";
                    String pinyinString = PinyinUtils.getPinyin(brand.getBrandName());

                    if (!TextUtils.isEmpty(pinyinString) && pinyinString.length()>0) {
                        // Only the first pinyin character is kept, upper-cased. A pinyin starting
                        // with "z" gives "Z".
                        letter= pinyinString.substring(0,1).toUpperCase();
                    }
                    // Anything outside A–Z after conversion, such as a leading digit, is grouped
                    // under "#".
                    if (!isLetter(letter)) {
                        letter = "#";
                    }
                    vo.setLetter(letter);

                    //func：其他参数赋值
                    vo.setBrandName(brand.getBrandName());
                    vo.setBrandEnName(brand.getBrandEnName());
                    vo.setBrandId(brand.getBrandId());

                    appBrandTypeVoList.add(vo);
                }
            }

            //func:排序
            Collections.sort(appBrandTypeVoList, new BrandLetterComparator());

            //func:数据处理
            letters.clear();
            ArrayList<ProductBrandTypeBean> typeList = new ArrayList<>();
            for (ProductBrandTypeBean type : appBrandTypeVoList) {
                if (type != null && !TextUtils.isEmpty(type.getLetter())) {
                    ProductBrandTypeBean title = new ProductBrandTypeBean();
                    title.setLetter(type.getLetter());
                    // A header bean carrying only the letter is added the first time each initial
                    // appears. Because the list is already sorted, all brands with that initial
                    // follow it directly.
                    if (letters != null && !letters.contains(type.getLetter())) {
                        letters.add(type.getLetter());
                        typeList.add(title);
                    }

                    // Clearing the brand's own letter leaves headers as the only rows with a
                    // non-empty letter. The position map below depends on this.
                    type.setLetter("");
                    typeList.add(type);
                }
            }

            //func:生成Hash
            int index = 0;
            if (typeList.size() > 0) {
                for (ProductBrandTypeBean item : typeList) {
                    String letter = item.getLetter();
                    if (!TextUtils.isEmpty(letter)) {
                        // Example: for the rows [A header, brand, brand, B header, brand], "A"
                        // maps to 0 and "B" maps to 3.
                        letterPositions.put(letter, index);
                    }
                    index++;
                }
            }

            //func:渲染字母索引View
            contentBinding.quickSideBarView.setLetters(letters);

            //func:渲染品牌列表
            adapter.addAll(typeList);
            adapter.setHashMap(hashMap);
            adapter.notifyDataSetChanged();
            // Clicking any row, header or brand, only asks the activity to sync its filters with
            // false. The clicked bean and its position are not used.
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(Object obj, int position) {
                    ProductBrandTypeBean typeBean = (ProductBrandTypeBean) obj;
                    onBrandClick(typeBean, position);
                }

                public void onBrandClick(ProductBrandTypeBean typeBean, int position) {
                    listActivity.syncFilters(false);
                }
            });
        }
    }

    /**
     * Tests only the first character and accepts either case; the caller has already upper-cased
     * it.
     */
    public static boolean isLetter(String str) {
        char c = str.charAt(0);
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }

    /**
     * adapter排序规则
     */
    public class BrandLetterComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareBrands((ProductBrandTypeBean) o1, (ProductBrandTypeBean) o2);
        }

        public int compareBrands(ProductBrandTypeBean o1, ProductBrandTypeBean o2) {
            // Orders "#" after every letter and otherwise compares initials as strings. Brands
            // with the same initial compare equal, and Collections.sort is stable, so they keep
            // their incoming order.
            if (o2.getLetter().equals("#")) {
                return o1.getLetter().equals("#") ? 0 : -1;
            } else if (o1.getLetter().equals("#")) {
                return 1;
            } else {
                return o1.getLetter().compareTo(o2.getLetter());
            }
        }
    }

    @Override
    protected void setupTitle(LinearLayout mTitleContainer) {
        mTitleContainer.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_brand_letter;
    }

    public BrandLetterAdapter getAdapter() {
        return adapter;
    }

    /**
     * 滚动列表
     */
    @Override
    public void onLetterChanged(String s, int position, float y) {
        contentBinding.quickSideBarTipsView.setText(s, position, y);
        // A letter with no recorded header is ignored. A header that is found is scrolled to the
        // top of the list with zero offset.
        if (layoutManager != null && letterPositions.containsKey(s) && letterPositions.get(s) != null) {
            layoutManager.scrollToPositionWithOffset(letterPositions.get(s), 0);
        }
    }

    @Override
    public void onLetterTouching(boolean touching) {
        // The tip bubble is visible only while a finger is on the side bar.
        contentBinding.quickSideBarTipsView.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
    }

}
