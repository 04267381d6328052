/*
 * Shows a brand picker made of three parts: a lettered list of brands read from the bundled asset
 * brand_group.json, a side bar of capital letters that scrolls that list, and a three-column grid
 * of the chosen brands. initView runs 100 ms after onCreate. It first builds the adapters, then
 * passes the bean from the Intent to DataLoader. DataLoader's parse callback flattens the asset,
 * fills letterPositions and letters, and preselects matching brands. Its onSuccess callback pushes
 * the results to the views. The list and grid share bean instances, and the listeners change the
 * adapters' data lists in place. Confirm posts the chosen list on RxBus with code 36 and closes
 * the screen.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivityProductBandListBinding;
import cn.zaldemex.app.adapter.ChosenBrandAdapter;
import cn.zaldemex.app.adapter.ProductBandAdapter;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.ProductBandNameBean;
import cn.zaldemex.p.bean.ProductBandNameListBean;
import cn.zaldemex.p.loader.DataLoader;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.FileUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.p.http.rx.RxBus;

import com.baidu.mobstat.StatService;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;

@Deprecated
public class ProductBandListActivity extends BaseLoadActivity<ActivityProductBandListBinding> implements OnQuickSideBarTouchListener {

    /**
     * Maps each capital letter to the index of its header row in the flat brand list.
     * buildBandList fills it, and onLetterChanged reads it to scroll.
     */
    private HashMap<String, Integer> letterPositions = new HashMap<>();
    /**
     * Letters in list order; showBands hands them to the side bar.
     */
    private ArrayList<String> letters=new ArrayList<>();
    private ProductBandAdapter brandAdapter;
    private ChosenBrandAdapter chosenAdapter;
    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_band_list);
        setImmersionBar();
        setTitle("品牌列表");
        showContent();
        // setupViews runs inside initView, so both adapters stay null until this delayed post
        // fires. This is why onDestroy and the listeners check them for null.
        contentBinding.recyclerChosen.postDelayed(this::initView, 100);
    }

    private void initView() {
        setupViews();
        // This bean holds the brands already chosen, and it may be null. buildBandList accepts
        // null and then preselects nothing.
        ProductBandNameListBean productBandNameListBean = (ProductBandNameListBean) getIntent().getSerializableExtra("ProductBandNameListBean");
        DataLoader.DataLoadCallback callback = new DataLoader.DataLoadCallback() {
            @Override
            public Object parse(Object param) {
                // The value is cast to the same type that was handed to load below, so parse works
                // on the bean from the Intent.
                ProductBandNameListBean detailBean = (ProductBandNameListBean) param;
                return buildBandList(detailBean);
            }

            @Override
            public void onSubscribe(Subscription d) {
                addSubscription(d);
            }

            @Override
            public void onSuccess(Object result) {
                showBands((ArrayList<ProductBandNameBean>) result);
            }

            @Override
            public void onError() {
                ToastUtils.showShortToast("数据解析错误");
            }
        };
        new DataLoader<>().load(productBandNameListBean, callback);

    }

    /**
     * Flattens the asset into one list in which each group contributes a header bean that carries
     * only its capital, followed by that group's items. For groups A:[Audi, Acura] and B:[BMW],
     * the list is [A, Audi, Acura, B, BMW], with A→0 and B→3 stored in letterPositions. It also
     * marks preselected brands and appends them to the chosen adapter's data.
     */
    private ArrayList<ProductBandNameBean> buildBandList(ProductBandNameListBean chooseBrands) {
        String json = FileUtils.readAssetFile("brand_group.json", ProductBandListActivity.this);
        ArrayList<ProductBandNameListBean> productBandNameListBeans = null;
        // A missing or empty asset leaves the list null, so the method returns an empty list and
        // no letters.
        if (!TextUtils.isEmpty(json)) {
            productBandNameListBeans = new Gson().fromJson(json, new TypeToken<List<ProductBandNameListBean>>() {
            }.getType());
        }
        ArrayList<ProductBandNameBean> newEdProductBrandTypeBeans = new ArrayList<>();
        if (productBandNameListBeans != null && productBandNameListBeans.size() > 0) {
            for (ProductBandNameListBean productBandNameListBean : productBandNameListBeans) {
                // A group with a null or empty capital is skipped together with all of its items.
                if (productBandNameListBean != null && !TextUtils.isEmpty(productBandNameListBean.getCapital())) {
                    ProductBandNameBean productBandNameBean = new ProductBandNameBean();
                    productBandNameBean.setCapital(productBandNameListBean.getCapital());
                    newEdProductBrandTypeBeans.add(productBandNameBean);//添加一个分组
                    newEdProductBrandTypeBeans.addAll(productBandNameListBean.getList());//添加子项目
                }
            }
        }
        if (newEdProductBrandTypeBeans.size() > 0) {//如果有数据
            // i counts every row, headers included, so each stored position is the row's adapter
            // index.
            int i = 0;
            for (ProductBandNameBean newEdProductBrandTypeBean : newEdProductBrandTypeBeans) {
                String word = newEdProductBrandTypeBean.getCapital();
                if (!TextUtils.isEmpty(word)) {
                    letterPositions.put(word, i);//关联对应的位置和index
                    letters.add(word);
                }
                i = i + 1;
            }
        }
        // Preselection matches by display name. Every asset bean whose name equals a chosen one is
        // marked and added, so two asset entries with the same name both land in the chosen grid.
        // The five-brand limit in onBrandSelect is not applied here.
        if (chooseBrands != null) {//可以为空
            List<ProductBandNameBean> list = chooseBrands.getList();//已经选择的品牌
            List<ProductBandNameBean> mData = chosenAdapter.getData();
            if (list != null && list.size() > 0) {
                for (ProductBandNameBean productBandNameBean : list) {
                    for (ProductBandNameBean newEdProductBrandTypeBean : newEdProductBrandTypeBeans) {
                        //两者进行匹配，判断是否符合条件
                        if (productBandNameBean.getDisplay_name().equals(newEdProductBrandTypeBean.getDisplay_name())) {
                            newEdProductBrandTypeBean.setChoose(true);
                            // The asset's own instance is added, not the passed one, so the later
                            // indexOf and remove calls on both lists find the same object.
                            mData.add(newEdProductBrandTypeBean);
                        }
                    }
                }
            }
        }
        return newEdProductBrandTypeBeans;
    }

    /**
     * Runs after parse has filled the letters and the chosen data. It only pushes that state to
     * the side bar and both adapters, then shows or hides the chosen panel.
     */
    private void showBands(ArrayList<ProductBandNameBean> newEdProductBrandTypeBeans) {
        contentBinding.sideBar.setLetters(letters);
        brandAdapter.setData(newEdProductBrandTypeBeans);
        brandAdapter.notifyDataSetChanged();
        chosenAdapter.notifyDataSetChanged();
        updateEmptyState(chosenAdapter.getData());
    }

    private void setupViews() {
        brandAdapter = new ProductBandAdapter();
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerBrand.setLayoutManager(layoutManager);
        contentBinding.recyclerBrand.setAdapter(brandAdapter);

        // The chosen brands are laid out in three vertical columns.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setAutoMeasureEnabled(true);
        contentBinding.recyclerChosen.setLayoutManager(staggeredGridLayoutManager);
        chosenAdapter = new ChosenBrandAdapter();
        contentBinding.recyclerChosen.setAdapter(chosenAdapter);
        contentBinding.recyclerBrand.setFocusable(false);
        contentBinding.recyclerBrand.setFocusableInTouchMode(false);
        contentBinding.recyclerChosen.setFocusable(false);
        contentBinding.recyclerChosen.setFocusableInTouchMode(false);
        // 初始化sidebar
        contentBinding.sideBar.setOnQuickSideBarTouchListener(this);
        // The return value tells the adapter whether the brand was accepted. Once five brands are
        // in the chosen list, further picks show a toast and return false.
        brandAdapter.setOnBrandSelectListener(new ProductBandAdapter.OnBrandSelectListener() {
            @Override
            public boolean onBrandSelect(ProductBandNameBean brand) {
                List<ProductBandNameBean> list = chosenAdapter.getData();
                if (list.size() < 5) {
                    list.add(brand);
                    chosenAdapter.notifyDataSetChanged();
                    updateEmptyState(list);
                    return true;
                } else {
                    ToastUtils.showShortToast("最多只能选择5个品牌哦");
                    return false;
                }
            }

            @Override
            public void onBrandRemove(ProductBandNameBean brand) {
                List<ProductBandNameBean> list = chosenAdapter.getData();
                // remove works by equals, so only the first equal entry is taken out.
                list.remove(brand);
                chosenAdapter.notifyDataSetChanged();
                updateEmptyState(list);
            }
        });
        chosenAdapter.setOnChosenBrandRemoveListener(new ChosenBrandAdapter.OnChosenBrandRemoveListener() {
            @Override
            public void onChosenBrandRemove(ProductBandNameBean chosenBrand) {
                // After removing the brand from the grid, it is moved back into place in the full
                // list with its flag cleared.
                if (chosenAdapter != null) {
                    try {
                        List<ProductBandNameBean> chosenData = chosenAdapter.getData();
                        chosenData.remove(chosenBrand);
                        chosenAdapter.notifyDataSetChanged();
                        updateEmptyState(chosenData);
                        List<ProductBandNameBean> data = brandAdapter.getData();
                        if (data != null && data.size() > 0) {
                            // The bean is taken out and put back at the same index after
                            // setChoose(false), so its row keeps its place. If the bean is not in
                            // the list, indexOf gives -1 and add throws. The catch below only logs
                            // that error.
                            int index = data.indexOf(chosenBrand);
                            data.remove(chosenBrand);
                            chosenBrand.setChoose(false);
                            data.add(index, chosenBrand);
                            brandAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        LogUtils.e(e.getMessage());
                    }
                }
            }
        });
        contentBinding.btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 把所有已添加的添加到list里面之后再清空
                if (brandAdapter != null && chosenAdapter != null) {
                    List<ProductBandNameBean> data = brandAdapter.getData();
                    if (data != null && data.size() > 0) {
                        List<ProductBandNameBean> chosenData = chosenAdapter.getData();
                        if (chosenData != null && chosenData.size() > 0) {
                            // Each chosen bean is put back at its own index in the full list,
                            // unflagged. chosenData is only cleared after the loop, so iterating
                            // it here is not disturbed.
                            for (ProductBandNameBean chosenBrand : chosenData) {
                                int index = data.indexOf(chosenBrand);
                                data.remove(chosenBrand);
                                chosenBrand.setChoose(false);
                                data.add(index, chosenBrand);
                            }
                            chosenData.clear();
                            brandAdapter.notifyDataSetChanged();
                            chosenAdapter.notifyDataSetChanged();
                            updateEmptyState(chosenData);
                        }
                    }
                }

            }
        });
        // Sends the chosen brands to listeners of event 36 on RxBus, then closes. Nothing is
        // posted if the user leaves by other means.
        contentBinding.btnConfirm.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                ProductBandNameListBean bean = new ProductBandNameListBean();
                bean.setList(chosenAdapter.getData());
                RxBus.getInstance().post(36, bean);
                finish();
            }
        });
    }

    /**
     * The chosen panel is shown only while at least one brand is chosen, and is gone for a null or
     * empty list.
     */
    private void updateEmptyState(List<ProductBandNameBean> list) {
        if (list != null && list.size() > 0) {
            contentBinding.layoutChosen.setVisibility(View.VISIBLE);
        } else {
            contentBinding.layoutChosen.setVisibility(View.GONE);
        }
    }


    /**
     * Clears both adapters and the letter state, and nulls the fields.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (brandAdapter != null) {
            brandAdapter.clear();
            brandAdapter = null;
        }

        if (chosenAdapter != null) {
            chosenAdapter.clear();
            chosenAdapter = null;
        }
        if (letterPositions!=null){
            letterPositions.clear();
            letterPositions=null;
        }
        if (letters!=null){
            letters.clear();
            letters=null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page tracking in two analytics SDKs under the same page name. onPause ends it
        // under that name.
        MobclickAgent.onPageStart("品牌列表");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "品牌列表");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("品牌列表");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "品牌列表");
    }

    /**
     * The bean is stored under the key that initView reads back.
     */
    public static void start(Context mContext, ProductBandNameListBean productBandNameListBean) {
        Intent intent = new Intent(mContext, ProductBandListActivity.class);
        intent.putExtra("ProductBandNameListBean", productBandNameListBean);
        mContext.startActivity(intent);
    }

    @Override
    public void onLetterChanged(String letter, int position, float y) {
        contentBinding.tipsView.setText(letter, position, y);
        // 右侧被拖动，应该定位到左侧RecyclerView中对应的元素位置
        if (layoutManager != null && letterPositions.containsKey(letter)) {
            layoutManager.scrollToPositionWithOffset(letterPositions.get(letter), 0);
        }
    }

    @Override
    public void onLetterTouching(boolean isTouch) {
        // The tip bubble is visible only while the side bar is being touched.
        contentBinding.tipsView.setVisibility(isTouch ? View.VISIBLE : View.INVISIBLE);
    }
}
