/*
 * Shows on a product page how many of the product's ingredients suit and don't suit the user's
 * skin, or asks the user to log in. updateContentView picks one of three states. With no login it
 * shows a login prompt. With a cached goods info holding both suit and no-suit groups it shows
 * their counts. Otherwise it shows a fallback text taken from the init info. Any RxBusBaseMessage
 * with code 0 re-runs that choice against the same cached goods info. Tapping a non-empty group
 * opens the effect list for that group, loading the init info first if it isn't held yet.
 */
package cn.zaldemex.p.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.AllEffectListActivity;
import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.app.EventTracker;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.AllEffectListBean;
import cn.zaldemex.p.bean.newbean.GoodsInfoResultBean;
import cn.zaldemex.p.model.InitInfoLoader2;
import cn.zaldemex.p.databinding.SkinMatchBinding;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.UserUtils;

import java.util.List;

import rx.functions.Action1;
import rx.Subscription;

public class SkinMatchFragment extends BaseLoadFragment<SkinMatchBinding> {

    /**
     * Composition type passed to UserUtils.getCompositionText to choose the description for the
     * effect list. When it is empty the description stays blank.
     */
    private String cpsType;
    /**
     * Host product page cast in onAttach; openEffectList asks it to save its composition data
     * before leaving.
     */
    private ProductDetailActivity productActivity;

    private String productId;
    /**
     * Read once from the UserUtils cache in onActivityCreated; the arguments don't carry it.
     */
    private GoodsInfoResultBean goodsInfo;

    /**
     * Init info kept for the group taps. Only loadNoSuitData assigns it, so on the suit view each
     * tap requests it again.
     */
    private InitInfo initInfo;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_skin_match;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        productActivity = (ProductDetailActivity) context;
    }

    public static SkinMatchFragment newInstance(String cpsType, String productId, AliyunLogBean aliyunLogBean) {
        SkinMatchFragment fragment = new SkinMatchFragment();
        Bundle args = new Bundle();
        args.putSerializable("cpsType", cpsType);
        args.putSerializable("productId", productId);
        args.putSerializable("AliyunLogBean", aliyunLogBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null cache leaves goodsInfo null, which sends a logged-in user to the fallback text.
        GoodsInfoResultBean bean = UserUtils.getCachedGoodsInfo();
        if (bean != null) {
            goodsInfo = bean;
        }
        if (getArguments() != null) {
            cpsType = (String) getArguments().getSerializable("cpsType");
            productId = (String) getArguments().getSerializable("productId");
            secondLogBean = (AliyunLogBean) getArguments().getSerializable("AliyunLogBean");
        }
        // Content is shown before any data arrives because the three states are filled in place.
        showContent();
        registerRxBus();
        updateContentView();
    }

    private void updateContentView() {
        // isUserLogin(false) only checks the state; the button below calls it with true, which is
        // the call made when the button is pressed.
        if (!UserUtils.isUserLogin(false)) {//没有，需要登陆
            contentBinding.loginPromptLayout.setVisibility(View.VISIBLE);
            contentBinding.matchResultLayout.setVisibility(View.GONE);
            contentBinding.noMatchText.setVisibility(View.GONE);
            contentBinding.loginButton.setOnClickListener(v -> {
                // Suffix 3 marks the login button. The group taps use 4 for suit and 5 for no-suit
                // with the same event name.
                EventTracker.onEvent(v.getContext(), "Merchandise_Ingredient", productId + "_3");
                UserUtils.isUserLogin(true);
            });
        } else if (goodsInfo != null && goodsInfo.getSuit() != null && goodsInfo.getNoSuit() != null) {
            // Requires both groups to be present; a product with only one group falls through to
            // the fallback text.
            showSuitData();
        } else {
            loadNoSuitData();
        }
    }


    private void registerRxBus() {
        // Re-evaluates the view on any bus message with code 0, whatever its content, so a login
        // made elsewhere swaps the prompt for the result.
        addSubscription(RxBus.getInstance().toObservable(0, RxBusBaseMessage.class).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                handleMessage((RxBusBaseMessage) o);
            }

            private void handleMessage(RxBusBaseMessage message) {
                updateContentView();
            }
        }));

    }

    private void showSuitData() {
        contentBinding.loginPromptLayout.setVisibility(View.GONE);
        contentBinding.noMatchText.setVisibility(View.GONE);
        contentBinding.matchResultLayout.setVisibility(View.VISIBLE);
        if (goodsInfo != null && goodsInfo.getSuit() != null && goodsInfo.getNoSuit() != null) {
            contentBinding.suitNameText.setText(goodsInfo.getSuit().getName() + "：");
            contentBinding.noSuitNameText.setText(goodsInfo.getNoSuit().getName() + "：");
            // Counts are the sizes of the composition id lists, shown with a measure-word suffix,
            // for example 3 ids giving "3种".
            contentBinding.suitCountText.setText(goodsInfo.getSuit().getCompositionIds().size() + "种");
            contentBinding.noSuitCountText.setText(goodsInfo.getNoSuit().getCompositionIds().size() + "种");
            // A group with no ingredients gets a different colour and no click listener, so it
            // can't open an empty list.
            if (goodsInfo.getSuit().getCompositionIds().size() > 0) {
                setupIngredientClick(contentBinding.suitLayout, 0);
            } else {
                contentBinding.suitCountText.setTextColor(ResourceUtils.getColor(R.color.color_safe_no));
            }
            if (goodsInfo.getNoSuit().getCompositionIds().size() > 0) {
                setupIngredientClick(contentBinding.noSuitLayout, 1);
            } else {
                contentBinding.noSuitCountText.setTextColor(ResourceUtils.getColor(R.color.color_safe_no));
            }
        }


    }

    /**
     * Shows the fallback text view at once and fills it when the init info arrives; on error it
     * keeps whatever text it already had.
     */
    private void loadNoSuitData() {
        contentBinding.loginPromptLayout.setVisibility(View.GONE);
        contentBinding.matchResultLayout.setVisibility(View.GONE);
        contentBinding.noMatchText.setVisibility(View.VISIBLE);
        new InitInfoLoader2().load(new InitInfoLoader2.InitInfoCallback() {
            @Override
            public void onSuccess(InitInfo initInfo) {
                if (goodsInfo != null && initInfo != null) {
                    SkinMatchFragment.this.initInfo=initInfo;
                    List<InitInfo.CompositionDescBean> descList = initInfo.getCompositionDesc();
                    if (descList != null && descList.size() > 0) {
                        String skinMatch;
                        // Category id 2 uses skin_match and every other category uses
                        // skin_match_other, both taken from the first description entry only.
                        if (goodsInfo.getCategoryCateId() == 2) {
                            skinMatch = descList.get(0).getSkin_match();
                        } else {
                            skinMatch = descList.get(0).getSkin_match_other();
                        }
                        contentBinding.noMatchText.setText(skinMatch);
                        // The chosen text is also stored in SharedPreferences under a fixed key.
                        SpUtils.putString("tvNosuitSkinMatch", skinMatch);
                    }
                }
            }

            @Override
            public void onSubscribe(Subscription subscription) {
                addSubscription(subscription);
            }

            @Override
            public void onError() {

            }
        });

    }

    /**
     * i is the group index, 0 for suit and 1 for no-suit. It becomes the list's typeId and picks
     * the tracking suffix.
     */
    private void setupIngredientClick(LinearLayout llSuit, int i) {
        llSuit.setOnClickListener(v -> {
            if (initInfo != null) {
                openEffectList(v, i, initInfo);
            } else {
                // Opens the list only after the init info loads; if the request fails the tap does
                // nothing visible.
                new InitInfoLoader2().load(new InitInfoLoader2.InitInfoCallback() {
                    @Override
                    public void onSuccess(InitInfo initInfo) {
                        openEffectList(v, i, initInfo);
                    }

                    @Override
                    public void onSubscribe(Subscription subscription) {
                        addSubscription(subscription);
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
            String idStr = "";
            switch (i) {
                case 0:
                    idStr = "4";
                    break;
                case 1:
                    idStr = "5";
                    break;
                default:
                    break;
            }
            // Logged straight away on every tap, before any asynchronous init info load has
            // finished.
            EventTracker.onEvent(v.getContext(), "Merchandise_Ingredient", productId + "_" + idStr);
        });
    }

    /**
     * Packs the group, description and product id into an AllEffectListBean flagged as skin match
     * and starts the effect list with the stored log bean.
     */
    private void openEffectList(View v, int i, InitInfo initInfo) {
        if (productActivity != null) {
            productActivity.saveCompositionIfIncomplete();
        }
        String des = "";
        if (!TextUtils.isEmpty(cpsType) && initInfo != null) {
            List<InitInfo.CompositionDescBean> descList =
                    initInfo.getCompositionDesc();
            if (descList != null && descList.size() > 0) {
                des = UserUtils.getCompositionText(descList.get(0), cpsType);
            }
        }

        AllEffectListBean bean = new AllEffectListBean();
        bean.setSkinMatchBeen(true);
        bean.setTypeId(i);
        bean.setEffectType("肤质匹配");
        bean.setDes(des);
        bean.setProductId(productId);
        AllEffectListActivity.start(v.getContext(), bean, secondLogBean
        );
    }

    @Override
    protected void setupTitle(LinearLayout titleBar) {
        titleBar.setVisibility(View.GONE);
    }
}
