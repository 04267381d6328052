/*
 * Shows a product's effect-ingredient summary inside ProductDetailActivity as up to four fixed
 * slots (indicator0 to indicator3, each with a name view and a count view). onActivityCreated
 * reads the product id and tracking bean from the arguments, then loadEffects pulls the effect
 * list and cached goods info from UserUtils and picks a binder by category id. Both binders fill
 * slots by list index and attach a click to each slot whose count is above zero. That click opens
 * AllEffectListActivity at the slot's index and logs an event.
 */
package cn.zaldemex.p.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.FragmentEffectBinding;
import cn.zaldemex.p.activity.home.AllEffectListActivity;
import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.app.EventTracker;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.AllEffectListBean;
import cn.zaldemex.p.bean.newbean.EffectBean;
import cn.zaldemex.p.bean.newbean.GoodsInfoResultBean;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;

public class EffectFragment extends BaseLoadFragment<FragmentEffectBinding> {
    private String cpsType;
    //产品id
    private String productId;
    /**
     * Display name that marks the ingredient entry: when an entry has exactly this name,
     * bindEffectsSpecial hides that slot's name view and puts this text in its count view instead.
     */
    public static final String CONTAINS_INGREDIENT_TEXT = "含有皂基成分";

    private ProductDetailActivity productDetailActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a ProductDetailActivity, or this cast throws ClassCastException; click
        // handlers use the reference to call saveCompositionIfIncomplete.
        productDetailActivity = (ProductDetailActivity) context;
    }

    /**
     * Values are stored with putSerializable but read back with getString in onActivityCreated,
     * which works because the stored objects are Strings; the keys must match those reads exactly.
     */
    public static EffectFragment newInstance(String cpsType, String productId, AliyunLogBean aliyunLogBean) {
        EffectFragment fragment = new EffectFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("cpsType", cpsType);
        bundle.putSerializable("productId", productId);

        //埋点字段
        bundle.putSerializable("AliyunLogBean", aliyunLogBean);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setupTitle(LinearLayout titleLayout) {
        // Hides the base fragment's title bar; this fragment shows no title of its own.
        titleLayout.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments, productId and secondLogBean stay null, so clicks pass null to the
        // list screen and the event label becomes "null_2".
        if (getArguments() != null) {
            cpsType = getArguments().getString("cpsType");
            productId = getArguments().getString("productId");
            //埋点字段
            secondLogBean = (AliyunLogBean) getArguments().getSerializable("AliyunLogBean");
        }
        // showContent runs before loadEffects, so the content area is visible with its layout
        // defaults even when loadEffects returns early on a null list.
        showContent();
        loadEffects();
    }

    /**
     * Category id 2 from the cached goods info selects bindEffectsSpecial; any other value,
     * including 0 when nothing is cached, uses bindEffects. A null effect list skips binding
     * entirely, while an empty list reaches the binder and shows the empty tip.
     */
    private void loadEffects() {
        try {
            //查询功效参数集合
            ArrayList<EffectBean> effectBeans = UserUtils.getEffectList();
            if (effectBeans == null) return;
            //根据分类id来判断展示什么样的内容

            GoodsInfoResultBean resultBean=UserUtils.getCachedGoodsInfo();
            int categoryCateId = resultBean!=null?resultBean.getCategoryCateId():0;
            if (categoryCateId==2){
                bindEffectsSpecial(effectBeans);
            }else {
                //一般情况
                bindEffects(effectBeans);
            }
        }catch (Exception e){
            // Any exception from the cache read or the special binder falls back to the general
            // binder on a freshly fetched list. Slots changed by the failed attempt are reset only
            // where bindEffects sets them, and an exception thrown inside this catch leaves the
            // method.
            ThrowableExtension.printStackTrace(e);
            ArrayList<EffectBean> effectBeans = UserUtils.getEffectList();
            if (effectBeans == null) return;
            bindEffects(effectBeans);
        }
    }

    /**
     * Binder for category 2. Leading entries fill slots in order as name plus count, and the last
     * shown slot acts as a marker. If its entry's name equals CONTAINS_INGREDIENT_TEXT, the slot
     * shows that text with the name hidden; otherwise it shows the fixed negated label with the
     * count hidden. Counts above zero get a click for that entry's index, and zero counts are
     * colored color_safe_no.
     */
    private void bindEffectsSpecial(ArrayList<EffectBean> effectBeans) {
        if (effectBeans.size() > 0) {
            contentBinding.effectsLayout.setVisibility(View.VISIBLE);
            contentBinding.emptyTipView.setVisibility(View.GONE);
            // One entry, so slot 0 is the marker. In the non-matching branch the name and count
            // text set first are replaced, leaving only the negated label in the name view.
            if(effectBeans.size()==1){
                if(CONTAINS_INGREDIENT_TEXT.equals(effectBeans.get(0).getDisplayName())){
                    contentBinding.nameView0.setVisibility(View.GONE);
                    contentBinding.numView0.setText(CONTAINS_INGREDIENT_TEXT);
                    contentBinding.indicator1.setVisibility(View.INVISIBLE);
                }else{
                    contentBinding.nameView0.setText(effectBeans.get(0).getDisplayName() + "：");
                    contentBinding.numView0.setText(effectBeans.get(0).getNum() + "种");
                    contentBinding.indicator1.setVisibility(View.VISIBLE);
                    contentBinding.nameView0.setText("不含有皂基成分");
                    contentBinding.numView0.setVisibility(View.GONE);
                }
                // The click or the zero color still follows this entry's count, even when its
                // count view is hidden.
                if(Integer.valueOf(effectBeans.get(0).getNum())>0){
                    bindClickListener(contentBinding.indicator0, 0);
                }else{
                    contentBinding.numView0.setTextColor(ResourceUtils.getColor(R.color.color_safe_no));
                }
                contentBinding.indicator2.setVisibility(View.GONE);
                contentBinding.indicator3.setVisibility(View.GONE);
            }
            // Two entries: entry 0 fills slot 0 normally and entry 1 decides the marker. A
            // matching entry 1 goes in slot 1 and removes slots 2 and 3. Otherwise entry 1 shows
            // normally in slot 1, the negated label moves to slot 2, and slot 3 stays invisible.
            if (effectBeans.size() == 2) {
                contentBinding.nameView0.setText(effectBeans.get(0).getDisplayName() + "：");
                contentBinding.numView0.setText(effectBeans.get(0).getNum() + "种");
                if(Integer.valueOf(effectBeans.get(0).getNum())>0){
                    bindClickListener(contentBinding.indicator0, 0);
                }else{
                    contentBinding.numView0.setTextColor(ResourceUtils.getColor(R.color.color_safe_no));
                }
                if(CONTAINS_INGREDIENT_TEXT.equals(effectBeans.get(1).getDisplayName())){
                    contentBinding.nameView1.setVisibility(View.GONE);
                    contentBinding.numView1.setText(CONTAINS_INGREDIENT_TEXT);
                    contentBinding.indicator2.setVisibility(View.GONE);
                    contentBinding.indicator3.setVisibility(View.GONE);
                }else{
                    contentBinding.nameView1.setText(effectBeans.get(1).getDisplayName() + "：");
                    contentBinding.numView1.setText(effectBeans.get(1).getNum() + "种");
                    contentBinding.indicator1.setVisibility(View.VISIBLE);
                    contentBinding.nameView2.setText("不含有皂基成分");
                    contentBinding.numView2.setVisibility(View.GONE);
                    contentBinding.indicator3.setVisibility(View.INVISIBLE);
                }
                if(Integer.valueOf(effectBeans.get(1).getNum())>0){
                    bindClickListener(contentBinding.indicator1, 1);
                }else{
                    contentBinding.numView1.setTextColor(ResourceUtils.getColor(R.color.color_safe_no));
                }
            }
            // Three entries: slots 0 and 1 are normal. Entry 2 either shows the marker text in
            // slot 2 with slot 3 invisible, or shows normally with the negated label placed in
            // slot 3.
            if (effectBeans.size() == 3) {
                contentBinding.nameView0.setText(effectBeans.get(0).getDisplayName() + "：");
                contentBinding.numView0.setText(effectBeans.get(0).getNum() + "种");
                if(Integer.valueOf(effectBeans.get(0).getNum())>0){
                    bindClickListener(contentBinding.indicator0, 0);
                }else{
                    contentBinding.numView0.setTextColor(ResourceUtils.getColor(R.color.color_safe_no));
                }
                contentBinding.nameView1.setText(effectBeans.get(1).getDisplayName() + "：");
                contentBinding.numView1.setText(effectBeans.get(1).getNum() + "种");
                if(Integer.valueOf(effectBeans.get(1).getNum())>0){
                    bindClickListener(contentBinding.indicator1, 1);
                }else{
                    contentBinding.numView1.setTextColor(ResourceUtils.getColor(R.color.color_safe_no));
                }

                if(CONTAINS_INGREDIENT_TEXT.equals(effectBeans.get(2).getDisplayName())){
                    contentBinding.nameView2.setVisibility(View.GONE);
                    contentBinding.numView2.setText(CONTAINS_INGREDIENT_TEXT);
                    contentBinding.indicator3.setVisibility(View.INVISIBLE);
                }else{
                    contentBinding.nameView2.setText(effectBeans.get(2).getDisplayName() + "：");
                    contentBinding.numView2.setText(effectBeans.get(2).getNum() + "种");
                    contentBinding.indicator3.setVisibility(View.VISIBLE);
                    contentBinding.nameView3.setText("不含有皂基成分");
                    contentBinding.numView3.setVisibility(View.GONE);
                }
                if(Integer.valueOf(effectBeans.get(2).getNum())>0){
                    bindClickListener(contentBinding.indicator2, 2);
                }else{
                    contentBinding.numView2.setTextColor(ResourceUtils.getColor(R.color.color_safe_no));
                }
            }
            // Four or more: slots 0 to 2 show entries 0 to 2, and slot 3 holds the marker from the
            // last entry, so entries between index 3 and the last are not shown. With 6 entries,
            // the slots show entries 0, 1, 2 and the marker from entry 5, whose click opens the
            // list at index 5.
            if (effectBeans.size() >= 4) {
                contentBinding.nameView0.setText(effectBeans.get(0).getDisplayName() + "：");
                contentBinding.numView0.setText(effectBeans.get(0).getNum() + "种");
                if(Integer.valueOf(effectBeans.get(0).getNum())>0){
                    bindClickListener(contentBinding.indicator0, 0);
                }else{
                    contentBinding.numView0.setTextColor(ResourceUtils.getColor(R.color.color_safe_no));
                }
                contentBinding.nameView1.setText(effectBeans.get(1).getDisplayName() + "：");
                contentBinding.numView1.setText(effectBeans.get(1).getNum() + "种");
                if(Integer.valueOf(effectBeans.get(1).getNum())>0){
                    bindClickListener(contentBinding.indicator1, 1);
                }else{
                    contentBinding.numView1.setTextColor(ResourceUtils.getColor(R.color.color_safe_no));
                }
                contentBinding.nameView2.setText(effectBeans.get(2).getDisplayName() + "：");
                contentBinding.numView2.setText(effectBeans.get(2).getNum() + "种");
                if(Integer.valueOf(effectBeans.get(2).getNum())>0){
                    bindClickListener(contentBinding.indicator2, 2);
                }else{
                    contentBinding.numView2.setTextColor(ResourceUtils.getColor(R.color.color_safe_no));
                }
                // With exactly four entries the last index is 3, so this branch and the else
                // branch give the same result.
                if (effectBeans.size() == 4) {
                    if(CONTAINS_INGREDIENT_TEXT.equals(effectBeans.get(3).getDisplayName())){
                        contentBinding.nameView3.setVisibility(View.GONE);
                        contentBinding.numView3.setText(CONTAINS_INGREDIENT_TEXT);
                    }else{
                        contentBinding.nameView3.setText("不含有皂基成分");
                        contentBinding.numView3.setVisibility(View.GONE);
                    }
                    if(Integer.valueOf(effectBeans.get(3).getNum())>0){
                        bindClickListener(contentBinding.indicator3, 3);
                    }else{
                        contentBinding.numView3.setTextColor(ResourceUtils.getColor(R.color.color_safe_no));
                    }
                } else {
                    int lastIndex=effectBeans.size()-1;
                    if(CONTAINS_INGREDIENT_TEXT.equals(effectBeans.get(lastIndex).getDisplayName())){
                        contentBinding.nameView3.setVisibility(View.GONE);
                        contentBinding.numView3.setText(CONTAINS_INGREDIENT_TEXT);
                    }else{
                        contentBinding.nameView3.setText("不含有皂基成分");
                        contentBinding.numView3.setVisibility(View.GONE);
                    }
                    if(Integer.valueOf(effectBeans.get(lastIndex).getNum())>0){
                        bindClickListener(contentBinding.indicator3, lastIndex);
                    }else{
                        contentBinding.numView3.setTextColor(ResourceUtils.getColor(R.color.color_safe_no));
                    }
                }
            }
        }else{
            //EmptyTips
            contentBinding.effectsLayout.setVisibility(View.GONE);
            contentBinding.emptyTipView.setVisibility(View.VISIBLE);
            contentBinding.emptyTipView.setText("由于该产品分类较为特殊，所以不展示功效。");
        }
    }

    /**
     * General binder: entries fill slots by index, with the name plus a full-width colon and the
     * count plus 种; an entry with count 3 shows 3种. Unused slots use INVISIBLE, which keeps their
     * space, or GONE, which removes it. A count above zero wires a click for that index; zero gets
     * color_safe_no and no listener.
     */
    private void bindEffects(ArrayList<EffectBean> effectBeans) {
        if (effectBeans.size() > 0) {
            contentBinding.effectsLayout.setVisibility(View.VISIBLE);
            contentBinding.emptyTipView.setVisibility(View.GONE);
            // One entry: slot 1 is invisible and slots 2 and 3 are gone.
            if(effectBeans.size()==1){
                contentBinding.nameView0.setText(effectBeans.get(0).getDisplayName() + "：");
                contentBinding.numView0.setText(effectBeans.get(0).getNum() + "种");
                if(Integer.valueOf(effectBeans.get(0).getNum())>0){
                    bindClickListener(contentBinding.indicator0, 0);
                }else{
                    contentBinding.numView0.setTextColor(ResourceUtils.getColor(R.color.color_safe_no));
                }
                contentBinding.indicator1.setVisibility(View.INVISIBLE);
                contentBinding.indicator2.setVisibility(View.GONE);
                contentBinding.indicator3.setVisibility(View.GONE);
            }
            // Two entries fill slots 0 and 1, and slots 2 and 3 are removed from the layout.
            if (effectBeans.size() == 2) {
                contentBinding.nameView0.setText(effectBeans.get(0).getDisplayName() + "：");
                contentBinding.numView0.setText(effectBeans.get(0).getNum() + "种");
                if(Integer.valueOf(effectBeans.get(0).getNum())>0){
                    bindClickListener(contentBinding.indicator0, 0);
                }else{
                    contentBinding.numView0.setTextColor(ResourceUtils.getColor(R.color.color_safe_no));
                }
                contentBinding.nameView1.setText(effectBeans.get(1).getDisplayName() + "：");
                contentBinding.numView1.setText(effectBeans.get(1).getNum() + "种");
                if(Integer.valueOf(effectBeans.get(1).getNum())>0){
                    bindClickListener(contentBinding.indicator1, 1);
                }else{
                    contentBinding.numView1.setTextColor(ResourceUtils.getColor(R.color.color_safe_no));
                }
                contentBinding.indicator2.setVisibility(View.GONE);
                contentBinding.indicator3.setVisibility(View.GONE);
            }
            // Three entries fill slots 0 to 2; slot 3 is invisible but keeps its space.
            if (effectBeans.size() == 3) {
                contentBinding.nameView0.setText(effectBeans.get(0).getDisplayName() + "：");
                contentBinding.numView0.setText(effectBeans.get(0).getNum() + "种");
                if(Integer.valueOf(effectBeans.get(0).getNum())>0){
                    bindClickListener(contentBinding.indicator0, 0);
                }else{
                    contentBinding.numView0.setTextColor(ResourceUtils.getColor(R.color.color_safe_no));
                }
                contentBinding.nameView1.setText(effectBeans.get(1).getDisplayName() + "：");
                contentBinding.numView1.setText(effectBeans.get(1).getNum() + "种");
                if(Integer.valueOf(effectBeans.get(1).getNum())>0){
                    bindClickListener(contentBinding.indicator1, 1);
                }else{
                    contentBinding.numView1.setTextColor(ResourceUtils.getColor(R.color.color_safe_no));
                }
                contentBinding.nameView2.setText(effectBeans.get(2).getDisplayName() + "：");
                contentBinding.numView2.setText(effectBeans.get(2).getNum() + "种");
                if(Integer.valueOf(effectBeans.get(2).getNum())>0){
                    bindClickListener(contentBinding.indicator2, 2);
                }else{
                    contentBinding.numView2.setTextColor(ResourceUtils.getColor(R.color.color_safe_no));
                }
                contentBinding.indicator3.setVisibility(View.INVISIBLE);
            }

            if (effectBeans.size() >= 4) {
                contentBinding.nameView0.setText(effectBeans.get(0).getDisplayName() + "：");
                contentBinding.numView0.setText(effectBeans.get(0).getNum() + "种");
                if(Integer.valueOf(effectBeans.get(0).getNum())>0){
                    bindClickListener(contentBinding.indicator0, 0);
                }else{
                    contentBinding.numView0.setTextColor(ResourceUtils.getColor(R.color.color_safe_no));
                }
                contentBinding.nameView1.setText(effectBeans.get(1).getDisplayName() + "：");
                contentBinding.numView1.setText(effectBeans.get(1).getNum() + "种");
                if(Integer.valueOf(effectBeans.get(1).getNum())>0){
                    bindClickListener(contentBinding.indicator1, 1);
                }else{
                    contentBinding.numView1.setTextColor(ResourceUtils.getColor(R.color.color_safe_no));
                }
                contentBinding.nameView2.setText(effectBeans.get(2).getDisplayName() + "：");
                contentBinding.numView2.setText(effectBeans.get(2).getNum() + "种");
                if(Integer.valueOf(effectBeans.get(2).getNum())>0){
                    bindClickListener(contentBinding.indicator2, 2);
                }else{
                    contentBinding.numView2.setTextColor(ResourceUtils.getColor(R.color.color_safe_no));
                }
                // Exactly four: entry 3 takes slot 3 like the others.
                if (effectBeans.size() == 4) {
                    contentBinding.nameView3.setText(effectBeans.get(3).getDisplayName() + "：");
                    contentBinding.numView3.setText(effectBeans.get(3).getNum() + "种");
                    if(Integer.valueOf(effectBeans.get(3).getNum())>0){
                        bindClickListener(contentBinding.indicator3, 3);
                    }else{
                        contentBinding.numView3.setTextColor(ResourceUtils.getColor(R.color.color_safe_no));
                    }
                } else {
                    // Five or more: slot 3 becomes a view-all link with no name, and its click
                    // opens the list at index 0 whatever the counts are. With 7 entries, entries 0
                    // to 2 plus this link are shown.
                    contentBinding.nameView3.setVisibility(View.GONE);
                    contentBinding.numView3.setText("查看全部功效成分");
                    bindClickListener(contentBinding.indicator3, 0);
                }
            }
        }else{
            //EmptyTips
            contentBinding.effectsLayout.setVisibility(View.GONE);
            contentBinding.emptyTipView.setVisibility(View.VISIBLE);
            contentBinding.emptyTipView.setText("由于该产品分类较为特殊，所以不展示功效。");
        }
    }

    /**
     * Each listener captures its own typeId, so every slot opens the list at its own index. A
     * click first asks the host to save incomplete composition data. It then starts
     * AllEffectListActivity with an effect-mode bean and secondLogBean, and logs an event labelled
     * productId plus "_2", so product 123 gives 123_2.
     */
    private void bindClickListener(LinearLayout linearLayout, final int typeId) {
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no host was recorded, the save step is skipped, but navigation and logging
                // still run.
                if(productDetailActivity !=null){
                    productDetailActivity.saveCompositionIfIncomplete();
                }
                AllEffectListBean allEffectListBean = new AllEffectListBean();
                allEffectListBean.setEffect(true);
                allEffectListBean.setEffectType("功效说");
                allEffectListBean.setTypeId(typeId);
                allEffectListBean.setProductId(productId);
                //功效信息和功效项点击
                AllEffectListActivity.start(v.getContext(), allEffectListBean, secondLogBean);
                //自定义事件，产品成分
                EventTracker.onEvent(v.getContext(), "Merchandise_Ingredient", productId + "_2");
            }
        });
    }

    @Override
    public int getLayoutId() {
        // This layout supplies effectsLayout, emptyTipView and the four indicator, name and count
        // slots the binders write to.
        return R.layout.fragment_effect;
    }

}
