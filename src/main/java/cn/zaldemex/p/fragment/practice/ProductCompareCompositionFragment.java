/*
 * Shows the ingredient side of a two-product comparison, built from the result the host comparison
 * activity has already loaded. It reads the first two entity entries and fills a header view with
 * safety score rings, effect-composition bar rows and ingredient-safety bar rows, then hands the
 * effect-comparison list to a recycler adapter placed below that header. Control runs through
 * onAttach (stores the host), onActivityCreated (reads arguments and builds the recycler and
 * header), then onResume, which calls initData once per view lifetime. initData fills the score
 * rings and calls bindCompositionCompare and bindSafetyCompare, which turn the raw lists into
 * CompareCompositionBean rows and pass them to buildCompositionBars and buildIngredientRows for
 * inflation. Every step writes into the shared headerBinding, so initViews must run before any
 * binding.
 */
package cn.zaldemex.p.fragment.practice;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import android.support.annotation.Nullable;
import android.databinding.DataBindingUtil;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.ProductCompareDetailNewActivity;
import cn.zaldemex.p.app.App;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.AllEffectListBean;
import cn.zaldemex.p.bean.newbean.CompareCompositionBean;
import cn.zaldemex.p.bean.newbean.EntityProductCompareDetailBean;

import cn.zaldemex.p.adapter.compare.CompositionAdapter;
import cn.zaldemex.p.databinding.FragmentCompareCompositionBinding;
import cn.zaldemex.p.databinding.HeaderCompareCompositionBinding;
import cn.zaldemex.p.databinding.ItemCompareCompositionNewBinding;
import cn.zaldemex.p.request.SearchSuggestRequest;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.p.view.RecyclerHelper;

import java.util.ArrayList;
import java.util.List;

public class ProductCompareCompositionFragment extends BaseLoadFragment<FragmentCompareCompositionBinding> {

    // 用来区分是否是首次进入页面
    public boolean isFirst = true;
    /**
     * Set in initData from the first entry of the host result's entity list; stays null while that
     * list is empty or the result is missing.
     */
    public EntityProductCompareDetailBean.ResultBean.EntityInfoBean firstEntityInfo;
    /**
     * Set in initData from the second entity entry; stays null when the list has fewer than two
     * entries.
     */
    public EntityProductCompareDetailBean.ResultBean.EntityInfoBean secondEntityInfo;
    /**
     * Created in initViews and filled only by bindSafetyCompare with the filtered effect-compare
     * entries; its rows follow the header inside the recycler.
     */
    public CompositionAdapter compositionAdapter;
    /**
     * Header view added above the adapter rows. It is created in initViews, and all output of
     * initData and the bind and build methods lands in its views, so those methods depend on
     * initViews having run first.
     */
    public HeaderCompareCompositionBinding headerBinding;
    /**
     * Host captured in onAttach; it supplies the comparison result in initData and is the context
     * for inflating rows and converting dp values.
     */
    public ProductCompareDetailNewActivity activity;

    /**
     * Comparison ids passed in through newInstance's arguments and copied into the page parameters
     * of secondLogBean.
     */
    public String mids;

    /**
     * Ring sweep in degrees derived from each product's safety score out of 5; left at 0 when that
     * product has no safety data.
     */
    public int firstSafetyAngle;
    public int secondSafetyAngle;



    /**
     * Packs both log beans and the mids string into the arguments bundle so they come back when
     * the fragment is re-created. The first parameter is stored under "secondLogBean" and the
     * second under "logBean", which is the mapping onActivityCreated reads back.
     */
    public static ProductCompareCompositionFragment newInstance(AliyunLogBean aliyunLogBeanThis,AliyunLogBean aliyunLogBeanBefore,String mids) {
        ProductCompareCompositionFragment fragment = new ProductCompareCompositionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("secondLogBean",aliyunLogBeanThis);
        bundle.putSerializable("logBean",aliyunLogBeanBefore);
        bundle.putString("mids",mids);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_compare_composition;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showContent();
        // Reads back the three values stored by newInstance. The bean under "secondLogBean" must
        // be present, because its page parameter is set without a null check, tagged with the mids
        // and the tag "成分".
        if (getArguments()!=null){
            this.secondLogBean = (AliyunLogBean) getArguments().getSerializable("secondLogBean");
            this.logBean = (AliyunLogBean) getArguments().getSerializable("logBean");
            this.mids = getArguments().getString("mids");
            this.secondLogBean.setPage_par(new AliParBean().setCompareMids(this.mids).setTag("成分"));
        }
        // initViews runs here, before onResume, so the header binding and adapter exist by the
        // time onResume makes its first initData call.
        initViews();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a ProductCompareDetailNewActivity; any other activity makes this cast
        // throw ClassCastException.
        this.activity = (ProductCompareDetailNewActivity) activity;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting the flag makes a view built again after this get its data bound on the next
        // onResume, since the new header binding starts empty.
        isFirst = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binding happens only on the first resume of each view, so coming back to this screen
        // does not rebuild the header or reset the adapter.
        if (isFirst) {
            showContent();
            initData();
            isFirst = false;
        }
    }

    private void initViews() {
        // Inflated against the recycler's parent so the root receives layout params of that
        // parent's type, but not attached there; addHeaderView attaches it to the recycler below.
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),R.layout.header_compare_composition,
                (ViewGroup) contentBinding.recyclerView.getParent(), false);
        headerBinding.getRoot().setFocusable(false);
        headerBinding.getRoot().setFocusableInTouchMode(false);
        RecyclerHelper.setup(activity, contentBinding.recyclerView);
        // All rows come from the single result already held by the host activity, so no further
        // pages are requested.
        contentBinding.recyclerView.setLoadMoreEnabled(false);
        compositionAdapter = new CompositionAdapter(activity);
        contentBinding.recyclerView.setAdapter(compositionAdapter);
        contentBinding.recyclerView.addHeaderView(headerBinding.getRoot());
        // Child-view clicks inside adapter rows go to a listener that holds a reference to this
        // fragment.
        contentBinding.recyclerView.setOnItemChildClickListener(new CompositionItemClickListener(this));
    }

    private void initData() {
        // Nothing is bound until the host has been attached and its result is available; a null
        // result returns before any view changes, so the header keeps its layout defaults.
        if(activity != null) {
            EntityProductCompareDetailBean.ResultBean bean = activity.getResult();
            List<EntityProductCompareDetailBean.ResultBean.EntityInfoBean> entityInfoBeans;
            if (bean != null) {
                entityInfoBeans = bean.getEntityInfo();
            } else {
                return;
            }
            // First product: only a non-empty safety list together with a positive score shows the
            // score ring. Otherwise the score layout is hidden, the no-data view is shown without
            // drawables, and the click listener is cleared so tapping it does nothing.
            if(entityInfoBeans != null && entityInfoBeans.size() > 0) {
                firstEntityInfo = entityInfoBeans.get(0);
                List<EntityProductCompareDetailBean.ResultBean.EntityInfoBean.SafetyBean> safety = firstEntityInfo.getSafety();

                if(safety != null && safety.size() > 0 && firstEntityInfo.getSafetyNum() > 0) {
                    float safetyNum = firstEntityInfo.getSafetyNum();
                    // The score maps linearly onto a full circle: 4 gives 4 / 5 * 360 = 288
                    // degrees and 5 gives 360. The float division keeps fractions, so 3.5 becomes
                    // 252, and the int cast truncates, so 4.3 gives 309.6 and then 309.
                    firstSafetyAngle = (int) (safetyNum / 5 * 360);
                    // safetyNum is a float, so the label reads like "4.0分" even for whole scores.
                    headerBinding.firstScoreText.setText(safetyNum +"分");
                    headerBinding.firstSafetyRing.setAngle(firstSafetyAngle);
                    headerBinding.firstSafetyLayout.setOnClickListener(new FirstSafetyClickListener(this));
                } else {
                    headerBinding.firstSafetyLayout.setOnClickListener(null);
                    headerBinding.firstScoreLayout.setVisibility(View.GONE);
                    headerBinding.firstNoDataView.setVisibility(View.VISIBLE);
                    headerBinding.firstNoDataText.setText("暂无数据");
                    headerBinding.firstNoDataText.setTextColor(ResourceUtils.getColor(R.color.color_select_skin_tip));
                    headerBinding.firstNoDataText.setCompoundDrawables(null,null,null,null);
                }
            }
            // The second product follows the same rule as the first, writing to the second set of
            // header views and the second ring angle.
            if(entityInfoBeans != null && entityInfoBeans.size() > 1) {
                secondEntityInfo = entityInfoBeans.get(1);
                List<EntityProductCompareDetailBean.ResultBean.EntityInfoBean.SafetyBean> safety = secondEntityInfo.getSafety();
                if(safety != null && safety.size() > 0 && secondEntityInfo.getSafetyNum() > 0) {
                    float safetyNum = secondEntityInfo.getSafetyNum();
                    secondSafetyAngle = (int) (safetyNum / 5 * 360);
                    headerBinding.secondScoreText.setText(safetyNum+"分");
                    headerBinding.secondSafetyRing.setAngle(secondSafetyAngle);
                    headerBinding.secondSafetyLayout.setOnClickListener(new SecondSafetyClickListener(this));
                } else {
                    headerBinding.secondSafetyLayout.setOnClickListener(null);
                    headerBinding.secondScoreLayout.setVisibility(View.GONE);
                    headerBinding.secondNoDataView.setVisibility(View.VISIBLE);
                    headerBinding.secondNoDataText.setText("暂无数据");
                    headerBinding.secondNoDataText.setTextColor(ResourceUtils.getColor(R.color.color_select_skin_tip));
                    headerBinding.secondNoDataText.setCompoundDrawables(null,null,null,null);
                }
            }
            // Both bind methods run whenever the result exists; each checks the entity list size
            // itself and builds nothing when fewer than two entries are present.
            bindCompositionCompare(bean);
            bindSafetyCompare(bean);
        }

    }

    @Override
    public void setupTitle(LinearLayout layout) {
        // The title bar the base class hands in is hidden for this fragment.
        layout.setVisibility(View.GONE);
    }

    /**
     * A fresh empty AllEffectListBean, the cps type and the entry go to the callback together with
     * this fragment; no request is made for a null entry or an empty cps type.
     */
    void requestCpsEffects(EntityProductCompareDetailBean.ResultBean.EntityInfoBean entityInfo) {
        AllEffectListBean effectListBean = new AllEffectListBean();
        if (entityInfo != null) {
            String cpsType = entityInfo.getCpsType();
            if (!TextUtils.isEmpty(cpsType)) {
                new SearchSuggestRequest().request(new CpsCallback(this, effectListBean, cpsType, entityInfo));
            }
        }
    }

    /**
     * Builds one row per effect slot, pairing the two products side by side, with at most four
     * slots; it needs at least two entity entries and otherwise leaves the header untouched.
     */
    private void bindCompositionCompare(EntityProductCompareDetailBean.ResultBean result) {
        ArrayList<CompareCompositionBean> mainCompositionCompare = new ArrayList<>();
        List<EntityProductCompareDetailBean.ResultBean.EntityInfoBean> entityInfoBeans = result.getEntityInfo();
        if(entityInfoBeans != null && entityInfoBeans.size() > 1) {
            EntityProductCompareDetailBean.ResultBean.EntityInfoBean entityInfoBeanA = entityInfoBeans.get(0);
            EntityProductCompareDetailBean.ResultBean.EntityInfoBean entityInfoBeanB = entityInfoBeans.get(1);
            List<EntityProductCompareDetailBean.ResultBean.EntityInfoBean.EffectBean> effect1 = new ArrayList<>(4);
            List<EntityProductCompareDetailBean.ResultBean.EntityInfoBean.EffectBean> effect2 = new ArrayList<>(4);
            if (entityInfoBeanA != null) {
                // Only displayable effects count, and subList keeps the first four in filtered
                // order, so a product with six displayable effects shows four.
                effect1 = filterDisplayEffects(entityInfoBeanA);
                if (effect1.size() > 4) {
                    effect1 = effect1.subList(0,4);
                }
            }
            if (entityInfoBeanB != null) {
                effect2 = filterDisplayEffects(entityInfoBeanB);
                if (effect2.size() > 4) {
                    effect2 = effect2.subList(0,4);
                }
            }
            if ((effect1 != null &&  effect1.size()!= 0) || (effect2 != null && effect2.size() != 0)) {
                // The shorter list is padded with blank EffectBean entries until both have the
                // same length, so the row loop below can read effect2 at every index of effect1.
                // Example: four effects on the left and two on the right give deltaNum 2, and two
                // blanks are appended on the right.
                int deltaNum = 0;
                if (effect1 != null && effect1.size()!= 0 && effect2 != null && effect2.size() != 0) {
                    if (effect1.size() == effect2.size()) {
                        deltaNum = effect1.size();
                    } else if (effect1.size() > effect2.size()) {
                        deltaNum = effect1.size() - effect2.size();
                        for (int i = 0; i < deltaNum; i++) {
                            EntityProductCompareDetailBean.ResultBean.EntityInfoBean.EffectBean effectBean = new EntityProductCompareDetailBean.ResultBean.EntityInfoBean.EffectBean();
                            effect2.add(effectBean);
                        }
                    } else {
                        deltaNum = effect2.size() - effect1.size();
                        for (int i = 0; i < deltaNum; i++) {
                            EntityProductCompareDetailBean.ResultBean.EntityInfoBean.EffectBean effectBean = new EntityProductCompareDetailBean.ResultBean.EntityInfoBean.EffectBean();
                            effect1.add(effectBean);
                        }
                    }
                } else if (effect1 != null && effect1.size()!= 0 && (effect2 == null || effect2.size() == 0)) {
                    // Only the left product has effects: the right side shows its empty marker and
                    // gets a full set of blanks so the rows still line up.
                    headerBinding.rightCompositionEmpty.setVisibility(View.VISIBLE);
                    deltaNum = effect1.size();
                    effect2 = new ArrayList<>();
                    for (int i = 0; i < deltaNum; i++) {
                        EntityProductCompareDetailBean.ResultBean.EntityInfoBean.EffectBean effectBean = new EntityProductCompareDetailBean.ResultBean.EntityInfoBean.EffectBean();
                        effect2.add(effectBean);
                    }
                } else if ((effect2 != null && effect2.size()!= 0) && (effect1 == null || effect1.size() == 0)) {
                    // Only the right product has effects: the left side shows its empty marker and
                    // gets blanks matching the right side's count.
                    headerBinding.leftCompositionEmpty.setVisibility(View.VISIBLE);
                    deltaNum = effect2.size();
                    effect1 = new ArrayList<>();
                    for (int i = 0; i < deltaNum; i++) {
                        EntityProductCompareDetailBean.ResultBean.EntityInfoBean.EffectBean effectBean = new EntityProductCompareDetailBean.ResultBean.EntityInfoBean.EffectBean();
                        effect1.add(effectBean);
                    }
                }
                // Blank padding entries carry no display name or compositions, so their side of
                // the row gets an empty name and no count.
                for (int i = 0; i < effect1.size(); i++) {
                    CompareCompositionBean compositionBean = new CompareCompositionBean();
                    EntityProductCompareDetailBean.ResultBean.EntityInfoBean.EffectBean effectBeanLeft = effect1.get(i);
                    if (effectBeanLeft != null) {
                        compositionBean.setDisplayNameLeft(effectBeanLeft.getDisplayName());
                        if (effectBeanLeft.getDwbMainComposition() != null && effectBeanLeft.getDwbMainComposition().size() != 0) {
                            compositionBean.setNumOne(effect1.get(i).getDwbMainComposition().size()+"");
                        }
                    }
                    EntityProductCompareDetailBean.ResultBean.EntityInfoBean.EffectBean effectBeanRight = effect2.get(i);
                    if (effectBeanRight != null) {
                        compositionBean.setDisplayNameRight(effectBeanRight.getDisplayName());
                        if (effectBeanRight.getDwbMainComposition() != null && effectBeanRight.getDwbMainComposition().size() != 0) {
                            compositionBean.setNumTwo(effect2.get(i).getDwbMainComposition().size()+"");
                        }
                    }

                    // Bar shares: with no count on either side both bars get 0; with a count on
                    // one side only, that bar gets 0.5 and the other 0; with both counts each gets
                    // its share of the sum, so counts 3 and 1 give 0.75 and 0.25.
                    if (TextUtils.isEmpty(compositionBean.getNumOne()) && TextUtils.isEmpty(compositionBean.getNumTwo())) {
                        compositionBean.setPercentOne("0");
                        compositionBean.setPercentTwo("0");
                    } else if (TextUtils.isEmpty(compositionBean.getNumOne()) && !TextUtils.isEmpty(compositionBean.getNumTwo())) {
                        compositionBean.setPercentOne("0");
                        compositionBean.setPercentTwo("0.5");
                    } else if (!TextUtils.isEmpty(compositionBean.getNumOne()) && TextUtils.isEmpty(compositionBean.getNumTwo())) {
                        compositionBean.setPercentOne("0.5");
                        compositionBean.setPercentTwo("0");
                    } else if (!TextUtils.isEmpty(compositionBean.getNumOne()) && !TextUtils.isEmpty(compositionBean.getNumTwo())) {
                        compositionBean.setPercentOne(Float.valueOf(compositionBean.getNumOne()) / (Float.valueOf(compositionBean.getNumOne()) +Float.valueOf(compositionBean.getNumTwo()))+"");
                        compositionBean.setPercentTwo(Float.valueOf(compositionBean.getNumTwo()) / (Float.valueOf(compositionBean.getNumOne()) +Float.valueOf(compositionBean.getNumTwo()))+"");
                    }


                    mainCompositionCompare.add(compositionBean);
                }
                // Rows are inflated into the header's composition container, which is cleared
                // first.
                buildCompositionBars(mainCompositionCompare);
            } else {
                // Neither product has a displayable effect, so the whole composition card and its
                // section header are hidden instead.
                headerBinding.compositionCardView.setVisibility(View.GONE);
                headerBinding.compositionHeaderView.setVisibility(View.GONE);

            }
        }


    }
    /**
     * Pairs the safety categories of the two products by id, then fills the adapter with the
     * effect-comparison list. With fewer than two entity entries it changes nothing, neither the
     * ingredient rows nor the effect list.
     */
    private void bindSafetyCompare(EntityProductCompareDetailBean.ResultBean result) {
        ArrayList<CompareCompositionBean> safetyCompare = new ArrayList<>();
        List<EntityProductCompareDetailBean.ResultBean.EntityInfoBean> entityInfoBeans = result.getEntityInfo();
        EntityProductCompareDetailBean.ResultBean.EntityInfoBean entityInfoBeanA;
        EntityProductCompareDetailBean.ResultBean.EntityInfoBean entityInfoBeanB;
        if(entityInfoBeans != null && entityInfoBeans.size() > 1) {
            entityInfoBeanA = entityInfoBeans.get(0);
            entityInfoBeanB = entityInfoBeans.get(1);
            List<EntityProductCompareDetailBean.ResultBean.EntityInfoBean.SafetyBean> safety1;
            List<EntityProductCompareDetailBean.ResultBean.EntityInfoBean.SafetyBean> safety2;
            if (entityInfoBeanA != null) {
                safety1 = entityInfoBeanA.getSafety();
            } else {
                safety1 = null;
            }
            if (entityInfoBeanB != null) {
                safety2 = entityInfoBeanB.getSafety();
            } else {
                safety2 = null;
            }
            if ((safety1 != null && safety1.size()!= 0) || (safety2 != null && safety2.size() != 0)) {
                // When only one product has safety data, the other side is filled with copies
                // carrying the same id and display name but no count or percent, so every category
                // still finds its partner in the id loop below.
                if (safety1 != null && safety1.size()!= 0 && (safety2 == null || safety2.size() == 0)) {
                    safety2 = new ArrayList<>();
                    for (int i = 0; i < safety1.size(); i++) {
                        EntityProductCompareDetailBean.ResultBean.EntityInfoBean.SafetyBean safetyBean = new EntityProductCompareDetailBean.ResultBean.EntityInfoBean.SafetyBean();
                        safetyBean.setId(safety1.get(i).getId());
                        safetyBean.setDisplayName(safety1.get(i).getDisplayName());
                        safety2.add(safetyBean);
                    }
                } else if ((safety1 == null || safety1.size()== 0) && (safety2 != null && safety2.size() != 0)) {
                    safety1 = new ArrayList<>();
                    for (int i = 0; i < safety2.size(); i++) {
                        EntityProductCompareDetailBean.ResultBean.EntityInfoBean.SafetyBean safetyBean = new EntityProductCompareDetailBean.ResultBean.EntityInfoBean.SafetyBean();
                        safetyBean.setId(safety2.get(i).getId());
                        safetyBean.setDisplayName(safety2.get(i).getDisplayName());
                        safety1.add(safetyBean);
                    }
                }

                if(safety1 != null && safety2 != null) {
                    if(safety1.size() > 0 && safety2.size() > 0) {
                        // Rows follow the order of safety1, and each id is compared with every
                        // entry of safety2, so an id repeated in safety2 yields one row per
                        // repeat. When both sides have data, categories present on only one side
                        // produce no row.
                        for(EntityProductCompareDetailBean.ResultBean.EntityInfoBean.SafetyBean safetyBean1 :safety1) {
                            int id = safetyBean1.getId();
                            for(EntityProductCompareDetailBean.ResultBean.EntityInfoBean.SafetyBean safetyBean2 :safety2) {
                                if(id == safetyBean2.getId()) {
                                    CompareCompositionBean compositionBean = new CompareCompositionBean();
                                    compositionBean.setId(safetyBean2.getId());
                                    compositionBean.setDisplayName(safetyBean2.getDisplayName());
                                    // Counts and percents are copied as the beans hold them;
                                    // buildIngredientRows treats an empty or "0" count as none and
                                    // parses the percents into bar widths.
                                    compositionBean.setNumOne(safetyBean1.getMainCompositionNum());
                                    compositionBean.setNumTwo(safetyBean2.getMainCompositionNum());
                                    compositionBean.setPercentOne(safetyBean1.getPercent());
                                    compositionBean.setPercentTwo(safetyBean2.getPercent());
                                    safetyCompare.add(compositionBean);
                                }
                            }
                        }

                    }
                }

                }
                // With no matched categories the ingredient container is not touched and keeps
                // whatever rows it already held.
                if (safetyCompare.size() > 0) {
                    buildIngredientRows(safetyCompare);
                }
                List<EntityProductCompareDetailBean.ResultBean.EffectCompareBean> effectCompare = result.getEffectCompare();
            // Only entries with a non-empty list of compare goods items reach the adapter; the
            // section stays visible even if this filter leaves nothing.
            if (effectCompare != null && effectCompare.size() != 0) {
                headerBinding.effectCompareView.setVisibility(View.VISIBLE);
                List<EntityProductCompareDetailBean.ResultBean.EffectCompareBean> effectCompareEmpty = new ArrayList<>();
                for (int i = 0; i < effectCompare.size(); i++) {
                    if (effectCompare.get(i) != null && effectCompare.get(i).getCompareGoodsItem() != null && effectCompare.get(i).getCompareGoodsItem().size() != 0) {
                        effectCompareEmpty.add(effectCompare.get(i));
                    }
                }
                compositionAdapter.setData(effectCompareEmpty);
            } else {
                headerBinding.effectCompareView.setVisibility(View.GONE);

            }

            }


    }

    /**
     * Returns a new list, never null, holding the effects whose display type is 0 or 1 in their
     * original order. For a category id of 2, the first effect named "含有皂基成分" is moved to the end
     * of that list.
     */
    public ArrayList<EntityProductCompareDetailBean.ResultBean.EntityInfoBean.EffectBean> filterDisplayEffects(EntityProductCompareDetailBean.ResultBean.EntityInfoBean detail) {
        ArrayList<EntityProductCompareDetailBean.ResultBean.EntityInfoBean.EffectBean> co = new ArrayList<>();
        if (null != detail) {
            List<EntityProductCompareDetailBean.ResultBean.EntityInfoBean.EffectBean> objEffect = detail.getEffect();
            if (null != objEffect && objEffect.size() != 0) {
                for (int i = 0; i < objEffect.size(); i++) {
                    if (objEffect.get(i).getDisplayType() == 0 || objEffect.get(i).getDisplayType() == 1) {
                        co.add(objEffect.get(i));
                    }
                }
                if (detail.getCategoryCateId() == 2 && co.size() > 0) {
                    for (int i = 0; i < co.size(); i++) {
                        if("含有皂基成分".equals(co.get(i).getDisplayName()) && co.size()-1 != i) {
                            EntityProductCompareDetailBean.ResultBean.EntityInfoBean.EffectBean effSur = co.get(i);
                            // Appending before removing keeps index i on the original slot, so
                            // remove(i) drops the earlier occurrence and the appended one stays
                            // last: [A, S, B] becomes [A, S, B, S], then [A, B, S]. The break
                            // stops after one move, and an entry already last is left in place.
                            co.add(effSur);
                            co.remove(i);
                            break;
                        }
                    }
                }
            }
        }
        return co;
    }

    /**
     * Inflates one row per matched safety category into the header's ingredient container,
     * clearing it first so binding again does not stack rows. Both name labels show the shared
     * category name, since each row stands for one category id.
     */
    private void buildIngredientRows(ArrayList<CompareCompositionBean> ingredientCompare) {
        headerBinding.ingredientContainer.removeAllViews();
        for (int i = 0; i < ingredientCompare.size(); i++) {
            ItemCompareCompositionNewBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.item_compare_composition_new,null,false);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemBinding.getRoot().setLayoutParams(lp);
            itemBinding.leftNameText.setText(ingredientCompare.get(i).getDisplayName());
            itemBinding.rightNameText.setText(ingredientCompare.get(i).getDisplayName());
            // An empty or "0" count shows "无" in the tip colour; any other count shows the number
            // with the "种" suffix, on the left in one colour and on the right in the compare blue.
            if (!TextUtils.isEmpty(ingredientCompare.get(i).getNumOne()) && !ingredientCompare.get(i).getNumOne().equals("0")) {
                itemBinding.leftNumText.setText(ingredientCompare.get(i).getNumOne()+"种");
                itemBinding.leftNumText.setTextColor(ResourceUtils.getColor(R.color.practice_no_foucs_text));
            } else {
                itemBinding.leftNumText.setText("无");
                itemBinding.leftNumText.setTextColor(ResourceUtils.getColor(R.color.color_select_skin_tip));
            }
            if (!TextUtils.isEmpty(ingredientCompare.get(i).getNumTwo()) && !ingredientCompare.get(i).getNumTwo().equals("0")) {
                itemBinding.rightNumText.setText(ingredientCompare.get(i).getNumTwo()+"种");
                itemBinding.rightNumText.setTextColor(ResourceUtils.getColor(R.color.text_compare_blue));
            } else {
                itemBinding.rightNumText.setText("无");
                itemBinding.rightNumText.setTextColor(ResourceUtils.getColor(R.color.color_select_skin_tip));
            }
            headerBinding.ingredientContainer.addView(itemBinding.getRoot());
            // A missing or unparsable percent leaves its bar at width 0. If the left percent
            // parses and the right one throws, the left value is kept and only the right bar falls
            // back to 0.
            Float percentOne = 0f;
            Float percentTwo = 0f;
            try {
                if (!TextUtils.isEmpty(ingredientCompare.get(i).getPercentOne())) {
                    percentOne = Float.valueOf(ingredientCompare.get(i).getPercentOne());
                }
                if (!TextUtils.isEmpty(ingredientCompare.get(i).getPercentTwo())) {
                    percentTwo = Float.valueOf(ingredientCompare.get(i).getPercentTwo());
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            WindowManager wm = (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
            // Bar width: screen width minus 59 dp on each side, less a 4 dp gap, halved by integer
            // division and scaled by the percent. If dip2px gives 177 px for 59 dp and 12 px for 4
            // dp on a 1080 px screen, the width is 1080 - 354 = 726, the half is (726 - 12) / 2 =
            // 357, and a percent of 0.75 gives a 267 px bar.
            int width = wm.getDefaultDisplay().getWidth() - ScreenUtils.dip2px(activity, 59) * 2;
            int lineWidthFirst = (int) ((width-ScreenUtils.dip2px(activity,4))/2*percentOne);
            int lineWidthSecond = (int) ((width-ScreenUtils.dip2px(activity,4))/2*percentTwo);
            ViewGroup.LayoutParams layoutParamsFirst = itemBinding.leftBar.getLayoutParams();
            layoutParamsFirst.width = lineWidthFirst;
            layoutParamsFirst.height = ScreenUtils.dip2px(activity, 6);
            itemBinding.leftBar.setLayoutParams(layoutParamsFirst);
            ViewGroup.LayoutParams layoutParamsSecond = itemBinding.rightBar.getLayoutParams();
            layoutParamsSecond.width = lineWidthSecond;
            layoutParamsSecond.height = ScreenUtils.dip2px(activity, 6);
            itemBinding.rightBar.setLayoutParams(layoutParamsSecond);
        }
    }

        /**
         * Same row layout and bar sizing as buildIngredientRows, but for effect slots: each side
         * has its own name, and a side with no name (a blank padding slot) hides its tag while
         * keeping its space, so the two columns stay aligned.
         */
        private void buildCompositionBars(ArrayList<CompareCompositionBean> compositionCompares) {
            headerBinding.compositionContainer.removeAllViews();
            for (int i = 0; i < compositionCompares.size(); i++) {
                ItemCompareCompositionNewBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(activity),R.layout.item_compare_composition_new,null,false);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemBinding.getRoot().setLayoutParams(lp);
                if (TextUtils.isEmpty(compositionCompares.get(i).getDisplayNameLeft())) {
                    itemBinding.leftTagView.setVisibility(View.INVISIBLE);
                } else {
                    itemBinding.leftTagView.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(compositionCompares.get(i).getDisplayNameRight())) {
                    itemBinding.rightTagView.setVisibility(View.INVISIBLE);
                } else {
                    itemBinding.rightTagView.setVisibility(View.VISIBLE);
                }

                itemBinding.leftNameText.setText(compositionCompares.get(i).getDisplayNameLeft());
                itemBinding.rightNameText.setText(compositionCompares.get(i).getDisplayNameRight());
                if (!TextUtils.isEmpty(compositionCompares.get(i).getNumOne()) && !compositionCompares.get(i).getNumOne().equals("0")) {
                    itemBinding.leftNumText.setText(compositionCompares.get(i).getNumOne()+"种");
                    itemBinding.leftNumText.setTextColor(ResourceUtils.getColor(R.color.practice_no_foucs_text));
                } else {
                    itemBinding.leftNumText.setText("无");
                    itemBinding.leftNumText.setTextColor(ResourceUtils.getColor(R.color.color_select_skin_tip));
                }
                if (!TextUtils.isEmpty(compositionCompares.get(i).getNumTwo()) && !compositionCompares.get(i).getNumTwo().equals("0")) {
                    itemBinding.rightNumText.setText(compositionCompares.get(i).getNumTwo()+"种");
                    itemBinding.rightNumText.setTextColor(ResourceUtils.getColor(R.color.text_compare_blue));
                } else {
                    itemBinding.rightNumText.setText("无");
                    itemBinding.rightNumText.setTextColor(ResourceUtils.getColor(R.color.color_select_skin_tip));
                }
                headerBinding.compositionContainer.addView(itemBinding.getRoot());
                // Defaults here are 0.6 rather than 0, so a row whose percent is missing or fails
                // to parse still draws bars at 60% of the half-width.
                Float percentOne = 0.6F;
                Float percentTwo = 0.6F;
                try {
                    if (!TextUtils.isEmpty(compositionCompares.get(i).getPercentOne())) {
                        percentOne = Float.valueOf(compositionCompares.get(i).getPercentOne());
                    }
                    if (!TextUtils.isEmpty(compositionCompares.get(i).getPercentTwo())) {
                        percentTwo = Float.valueOf(compositionCompares.get(i).getPercentTwo());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                WindowManager wm = (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth() - ScreenUtils.dip2px(activity, 59) * 2;
                int lineWidthFirst = (int) ((width-ScreenUtils.dip2px(activity,4))/2*percentOne);
                int lineWidthSecond = (int) ((width-ScreenUtils.dip2px(activity,4))/2*percentTwo);
                ViewGroup.LayoutParams layoutParamsFirst = itemBinding.leftBar.getLayoutParams();
                layoutParamsFirst.width = lineWidthFirst;
                layoutParamsFirst.height = ScreenUtils.dip2px(activity, 6);
                itemBinding.leftBar.setLayoutParams(layoutParamsFirst);
                ViewGroup.LayoutParams layoutParamsSecond = itemBinding.rightBar.getLayoutParams();
                layoutParamsSecond.width = lineWidthSecond;
                layoutParamsSecond.height = ScreenUtils.dip2px(activity, 6);
                itemBinding.rightBar.setLayoutParams(layoutParamsSecond);
            }
            // Posted with a 10 ms delay after all rows are added, so the runnable runs on the main
            // thread only after this method and its callers have returned.
            headerBinding.compositionContainer.postDelayed(new CompositionRevealRunnable(this), 10);

    }
}
