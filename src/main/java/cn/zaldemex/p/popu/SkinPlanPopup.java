/*
 * Builds one plain dialog at a time from a single layout and uses it in two ways. One is a name
 * and description form that saves a new or existing skin plan. The other is a list of the user's
 * plans, where tapping a plan adds a goods item to it. createDialog replaces the dialog field, and
 * the network callbacks close whatever dialog that field holds when they succeed. Each request's
 * Subscription goes to the callback's onSubscribe, and each success ends in onPlanCollected.
 */
package cn.zaldemex.p.popu;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.newbean.AddSkinPlanBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.MySkinPlanListBean;
import cn.zaldemex.p.callback.AddSkinPlanCallback;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.model.SkinPlanApi;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 护肤方案弹窗：
 * show(v) 新建方案；show(v, 方案id, 名称, 描述) 修改方案；
 * choosePlan 为 true 时 show(v, 商品id, 商品mid) 列出我的方案，点一个把商品加进去。
 * 结果都交给 CollectPlanCallback.onPlanCollected。
 */
public class SkinPlanPopup {

    /**
     * 各页面给这几步起了不同的名字；调用方调第一个名字，默认实现依次往下转，页面实现其中一个
     */
    public interface CollectPlanCallback {
        /**
         * The default chain runs onPlanCollected, then onPlanInfo, then onPlanSelected, then
         * onCollected. A page that overrides any one link receives the plan. A link overridden
         * earlier in the chain stops it, unless that override calls the next link itself.
         */
        default void onPlanCollected(MySkinPlanListBean skinPlan) {
            onPlanInfo(skinPlan);
        }

        default void onPlanInfo(MySkinPlanListBean skinPlan) {
            onPlanSelected(skinPlan);
        }

        default void onPlanSelected(MySkinPlanListBean skinPlan) {
            onCollected(skinPlan);
        }

        default void onCollected(MySkinPlanListBean skinPlan) {
        }

        /**
         * The subscription follows the same pattern. A page may override onSubscribe or onError
         * and receives each Subscription handed out by save, showPlans and addGoods.
         */
        default void onSubscribe(Subscription subscription) {
            onError(subscription);
        }

        default void onError(Subscription subscription) {
        }
    }

    /**
     * Fixed at construction. It only affects show(View, String, String).
     */
    private final boolean choosePlan;
    private CollectPlanCallback callback;
    /**
     * Passed to SkinPlanApi.setGoodsName before the plan list loads. It stays null unless setTname
     * is called first.
     */
    private String tname;
    /**
     * The latest dialog from createDialog. save and addGoods dismiss this field on success, not a
     * copy captured earlier.
     */
    private Dialog dialog;

    public SkinPlanPopup() {
        this(false);
    }

    public SkinPlanPopup(boolean choosePlan) {
        this.choosePlan = choosePlan;
    }

    public void setCallback(CollectPlanCallback callback) {
        this.callback = callback;
    }

    /**
     * 商品所在的库（如 "health_products"），加进方案时一起提交
     */
    public void setTname(String tname) {
        this.tname = tname;
    }

    public void show(View v) {
        // A null plan id means the save creates a new plan.
        showForm(v.getContext(), null, null, null);
    }

    public void show(View v, String skinPlanId, String name, String description) {
        showForm(v.getContext(), skinPlanId, name, description);
    }

    public void show(View v, String goodsId, String goodsMid) {
        if (choosePlan) {
            showPlans(v.getContext(), goodsId, goodsMid);
        } else {
            // Without choosePlan, the goods ids are ignored and an empty new-plan form opens.
            showForm(v.getContext(), null, null, null);
        }
    }

    private Dialog createDialog(Context context) {
        // An earlier dialog that is still visible is closed first, so plan dialogs never stack.
        // The field is then replaced.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_skin_plan);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The field is read at click time, so this closes this dialog unless a newer one has been
        // created since.
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(view -> dialog.dismiss());
        return dialog;
    }

    private void showForm(Context context, final String skinPlanId, String name, String description) {
        final Dialog dialog = createDialog(context);
        final EditText nameEdit = dialog.findViewById(R.id.et_plan_name);
        final EditText descEdit = dialog.findViewById(R.id.et_plan_desc);
        // Edit mode applies only when an id is given. Otherwise the layout's own title and empty
        // fields stay.
        if (skinPlanId != null) {
            ((TextView) dialog.findViewById(R.id.tv_title)).setText("编辑护肤方案");
            nameEdit.setText(name);
            descEdit.setText(description);
        }
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(view -> {
            String planName = nameEdit.getText().toString().trim();
            // The name is trimmed first, so whitespace-only input counts as empty and no request
            // is sent. The description may be empty.
            if (TextUtils.isEmpty(planName)) {
                ToastUtils.showShortToast("请填写方案名称");
                return;
            }
            // The dialog stays open while saving. It closes only when the server replies with ret
            // 0.
            save(skinPlanId, planName, descEdit.getText().toString().trim());
        });
        dialog.show();
    }

    private void save(String skinPlanId, String planName, String description) {
        // The request runs on the io scheduler and results arrive on the main thread, because the
        // handlers touch views and toasts.
        Subscription subscription = ApiClient.getApiService().saveSkinPlanInfo(skinPlanId, planName, description)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<MySkinPlanListBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortToast("保存失败");
                    }

                    @Override
                    public void onNext(BaseResultBean<MySkinPlanListBean> bean) {
                        // ret 0 is the success code. On success, the callback gets the server's
                        // plan object, not the form text.
                        if (bean != null && bean.getRet() == 0) {
                            dialog.dismiss();
                            if (callback != null) {
                                callback.onPlanCollected(bean.getResult());
                            }
                        } else {
                            // Otherwise this shows the server message, or a generic failure text
                            // when no body came back.
                            ToastUtils.showShortToast(bean == null ? "保存失败" : bean.getMsg());
                        }
                    }
                });
        // The subscription is handed over right after subscribing, so the page can unsubscribe.
        if (callback != null) {
            callback.onSubscribe(subscription);
        }
    }

    private void showPlans(Context context, final String goodsId, final String goodsMid) {
        final Dialog dialog = createDialog(context);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText("加入护肤方案");
        // The same layout is reused here: the inputs and confirm button are hidden and the
        // scrollable list is shown instead.
        dialog.findViewById(R.id.ll_form).setVisibility(View.GONE);
        dialog.findViewById(R.id.tv_confirm).setVisibility(View.GONE);
        dialog.findViewById(R.id.sv_plans).setVisibility(View.VISIBLE);
        final LinearLayout plansLayout = dialog.findViewById(R.id.ll_plans);
        final SkinPlanApi api = new SkinPlanApi();
        api.setGoodsName(tname);
        api.load(new SkinPlanApi.SkinPlanListener() {
            @Override
            public void onSuccess(List<MySkinPlanListBean> list) {
                // The list is cleared before filling, so a repeated success callback does not
                // duplicate rows.
                plansLayout.removeAllViews();
                if (list.isEmpty()) {
                    // A placeholder row with a null click listener, so tapping it does nothing.
                    addRow(plansLayout, "还没有护肤方案", null);
                }
                for (final MySkinPlanListBean plan : list) {
                    // Each row captures its own plan. The shared api instance is reused to add the
                    // goods.
                    addRow(plansLayout, plan.getPlanName(), view -> addGoods(api, plan, goodsId, goodsMid));
                }
            }

            @Override
            public void onFailure(int code) {
                ToastUtils.showShortToast("获取护肤方案失败");
            }

            @Override
            public void onSubscribe(Subscription subscription) {
                if (callback != null) {
                    callback.onSubscribe(subscription);
                }
            }
        });
        dialog.show();
    }

    private void addRow(LinearLayout parent, String text, View.OnClickListener listener) {
        TextView row = new TextView(parent.getContext());
        row.setText(text);
        row.setTextSize(15);
        // 12dp in pixels. At density 2.0 that is 24px on every side.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setOnClickListener(listener);
        parent.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addGoods(SkinPlanApi api, final MySkinPlanListBean plan, String goodsId, String goodsMid) {
        // The plan id is sent as a string, so id 42 becomes "42".
        api.addGoods(goodsId, goodsMid, String.valueOf(plan.getId()), new AddSkinPlanCallback() {
            @Override
            public void onSuccess(AddSkinPlanBean bean) {
                if (bean != null && bean.getRet() == 0) {
                    dialog.dismiss();
                    ToastUtils.showShortToast("已加入" + plan.getPlanName());
                    if (callback != null) {
                        // The callback gets the tapped plan from the list, not the response bean.
                        callback.onPlanCollected(plan);
                    }
                } else {
                    ToastUtils.showShortToast(bean == null ? "加入失败" : bean.getMsg());
                }
            }

            @Override
            public void onFailure() {
                ToastUtils.showShortToast("加入失败");
            }

            @Override
            public void onError(Subscription subscription) {
                // On this callback type the subscription arrives through onError, and it is passed
                // on to onSubscribe.
                if (callback != null) {
                    callback.onSubscribe(subscription);
                }
            }
        });
    }
}
