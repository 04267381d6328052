/*
 * Final step of creating or editing a post: the user picks up to five tags, can ask to share the
 * result, and submits. readIntentExtras picks the mode. startCreate supplies a type and an
 * optional entity id, while startUpdate supplies the post id, and tags saved earlier are then read
 * from SpUtils. Once the tag list loads, showTags builds one view per tag and preselects the saved
 * ids. Each tap keeps selectedTagIds, num and the commit button in step through
 * updateCountAndCommitButton. commit reads the draft image, title and details that were stored
 * under mode-specific SpUtils keys, rebuilds the details JSON and calls the add or update
 * endpoint. On success it clears the draft keys, opens the detail page and posts RxBus event 14.
 */
package cn.zaldemex.p.activity.practice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ChooseTagBinding;
import cn.zaldemex.p.activity.home.UserPartDetailNewActivity;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.UserPartListsTag;
import cn.zaldemex.p.bean.VcodeValid;
import cn.zaldemex.p.bean.newbean.AddUserpartBean;
import cn.zaldemex.p.bean.newbean.UpdateGoods;
import cn.zaldemex.p.model.InitInfoLoader2;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.ShareUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.NetworkUtils;

import com.baidu.mobstat.StatService;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 选择标签页
 *
 */
public class ChooseTagActivity extends BaseLoadActivity<ChooseTagBinding> {

    /**
     * Flipped by toggleShare. When it is true, a successful submit calls ShareUtils before the
     * screen closes.
     */
    private boolean isShare;
    /**
     * Set only in create mode. A value of 3 selects the "add4" API source and any other value
     * selects "add5", and the value itself is also sent with the request.
     */
    private int type;
    private int updateId; //修改的行为id
    private ArrayList<Integer> selectedTagIds = new ArrayList<>();//选中的标签的集合
    /**
     * Stays null in update mode, and in create mode when the extra is -1 or absent, so the request
     * then carries no entity.
     */
    private Integer entityId = null;
    /**
     * Count used for the five-tag limit; it rises and falls with each add to and removal from
     * selectedTagIds.
     */
    private int num = 0; //已选中tag数量
    private boolean isUpdate = false;
    /**
     * Comma-separated tag ids, filled only in update mode. An empty string means no tag starts
     * selected.
     */
    private String savedTags = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_tag);
        setImmersionBar();
        showContent();
        setTitle("选择标签");
        readIntentExtras();
        InitInfoLoader2 loader = new InitInfoLoader2();
        loader.load(new InitInfoLoader2.InitInfoCallback() {
            @Override
            public void onSuccess(InitInfo initInfo) {
                if (initInfo != null) {
                    showTags(initInfo.getUserPartListsTag());//显示视图
                }
                // Runs only after a successful load, so the share row does nothing if the tag list
                // failed to load.
                bindClickListeners();//初始化点击事件
            }

            @Override
            public void onFailure() {
                ToastUtils.showShortToast("抱歉，获取数据失败~");
            }

            @Override
            public void onSubscribe(Subscription subscription) {
                addSubscription(subscription);
            }
        });


    }


    /**
     * The row and the icon share one handler, so a tap on either toggles the same flag.
     */
    private void bindClickListeners() {
        contentBinding.shareLayout.setOnClickListener(view -> toggleShare());
        contentBinding.shareIcon.setOnClickListener(view -> toggleShare());
    }

    /**
     * The flag and the indicator's visibility change together, so the checkmark always matches
     * what will be submitted.
     */
    private void toggleShare() {
        if (isShare) {
            isShare = false;
            contentBinding.shareSelectedIcon.setVisibility(View.INVISIBLE);
        } else {
            isShare = true;
            contentBinding.shareSelectedIcon.setVisibility(View.VISIBLE);
        }
    }

    private void showTags(final List<UserPartListsTag> initInfoLists) {
        if (initInfoLists != null && initInfoLists.size() != 0) {
            final ArrayList<Integer> savedTagIds = new ArrayList<>();
            // Fills savedTagIds with the ids from the saved draft. It stays empty when there is no
            // draft.
            restoreSelectedTags(savedTagIds);
            contentBinding.tagLayout.setWidthHeight(this, 15, 15);//间距
            contentBinding.tagLayout.setVisibility(View.VISIBLE);
            // Clearing first keeps child index i equal to list index i, which the click handler
            // relies on when it calls getChildAt(index).
            contentBinding.tagLayout.removeAllViews();
            for (int i = 0; i < initInfoLists.size(); i++) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                TextView textView = (TextView) View.inflate(ChooseTagActivity.this, R.layout.layout_choose_tag, null);
                textView.setLayoutParams(layoutParams);
                textView.setText(initInfoLists.get(i).getTitle());
                textView.setTextSize(14);

                //初始化选中标签
                if (savedTagIds.size() > 0) {
                    // Each saved id equal to this tag's id selects both the view and the bean and
                    // adds one to num. With savedTags "3,7" and tag ids 3, 5 and 7, tags 3 and 7
                    // are selected and num becomes 2. A saved id missing from the list is skipped.
                    // A null tag id makes the comparison throw, which is caught here and leaves
                    // the view unselected.
                    try {
                        for (Integer savedTagId : savedTagIds) {
                            Integer id = initInfoLists.get(i).getId();
                            int pos = savedTagId;
                            if (id == pos) {
                                textView.setSelected(true);
                                initInfoLists.get(i).setChoose(true);
                                selectedTagIds.add(id);
                                num++;
                            }

                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        textView.setSelected(false);
                    }

                } else {
                    textView.setSelected(false);
                }

                contentBinding.tagLayout.addView(textView);

                // Copied into a local so the lambda captures this iteration's position.
                int index = i;
                textView.setOnClickListener(view -> {
                    if (!initInfoLists.get(index).isChoose()) {
                        // When five tags are already chosen, a tap on an unselected tag changes
                        // nothing, though the count is still redrawn below.
                        if (num < 5) {
                            ((TextView) (contentBinding.tagLayout.getChildAt(index))).setSelected(true);
                            initInfoLists.get(index).setChoose(true);
                            selectedTagIds.add(initInfoLists.get(index).getId());
                            num++;
                        }
                    } else {
                        ((TextView) (contentBinding.tagLayout.getChildAt(index))).setSelected(false);
                        initInfoLists.get(index).setChoose(false);
                        // Deselecting removes the tag's id from the submit list and lowers num,
                        // which frees a slot for another tag.
                        selectedTagIds.remove(initInfoLists.get(index).getId());
                        num--;
                    }
                    updateCountAndCommitButton(num);
                });
            }
            // Shows the count of saved tags that matched the loaded list.
            if (savedTagIds.size() > 0) {
                updateCountAndCommitButton(num);
            }
        } else {
            // A null or empty tag list hides the layout, and the commit button is left without a
            // listener.
            contentBinding.tagLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示已选标签数量，有选中时允许提交
     */
    private void updateCountAndCommitButton(int changeNum) {
        //显示标签编辑数量
        contentBinding.tagCountText.setText(changeNum + "/5");
        //允许点击提交按钮
        if (changeNum > 0) {
            // The listener is set again on each call. At zero tags the else branch removes it, so
            // an empty selection can never be submitted.
            contentBinding.commitButton.setSelected(true);
            contentBinding.commitButton.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    commit();
                }
            });
        } else {
            contentBinding.commitButton.setSelected(false);
            contentBinding.commitButton.setOnClickListener(null);
        }
    }

    private void restoreSelectedTags(ArrayList<Integer> savedTagIds) {
        if (!TextUtils.isEmpty(savedTags)) {
            // Each comma-separated piece goes through Integer.valueOf; a piece that is not a
            // number throws NumberFormatException, which nothing here catches.
            String[] split = savedTags.split(",");
            for (String s : split) {
                savedTagIds.add(Integer.valueOf(s));
            }
            // The count shown here is the number of saved ids before they are matched; showTags
            // later shows the matched count in its place.
            updateCountAndCommitButton(savedTagIds.size());
        }
    }


    private void commit() {
        // Joins the selected ids with commas in the order they were picked; [4, 9, 12] gives
        // "4,9,12", one id gives "4", and none gives an empty string.
        StringBuilder s = new StringBuilder();
        if (selectedTagIds.size() == 1) {
            s = new StringBuilder(String.valueOf(selectedTagIds.get(0)));
        } else {
            for (int i = 0; i < selectedTagIds.size(); i++) {
                if (i != selectedTagIds.size() - 1) {
                    s.append(selectedTagIds.get(i)).append(",");
                } else {
                    s.append(selectedTagIds.get(i));
                }
            }
        }

        String imageUpUrl;
        String title;
        String details;
        // Create and edit drafts sit under separate keys, so an unfinished draft in one mode does
        // not overwrite the other.
        if (!isUpdate) {  //创建
            imageUpUrl = SpUtils.getString("create_imageUpUrl", "");
            title = SpUtils.getString("create_title", "");
            details = SpUtils.getString("create_details", "");
        } else {   //更新
            imageUpUrl = SpUtils.getString("update_imageUpUrl_userpart", "");
            title = SpUtils.getString("update_title_userpart", "");
            details = SpUtils.getString("update_details_userpart", "");
        }

        //确定详细内容
        Gson gson = new Gson();
        Type type = new TypeToken<List<UpdateGoods>>() {
        }.getType();
        // details must hold a JSON array of UpdateGoods that was written earlier in the editing
        // flow.
        List<UpdateGoods> updateGoodsLists = gson.fromJson(details, type);

        List<UpdateGoods> updateGoods = new ArrayList<>();
        // Each item is copied with only the fields its type needs. Type "1" (goods) keeps type and
        // tname, plus title when its id is "-1" and otherwise the id. Type "2" keeps the text
        // content, type "3" keeps the image, and any other type is dropped.
        for (int i = 0; i < updateGoodsLists.size(); i++) {
            UpdateGoods updateGoods1;
            if ("1".equals(updateGoodsLists.get(i).getType())) {//商品
                updateGoods1 = new UpdateGoods();
                updateGoods1.setType(updateGoodsLists.get(i).getType());
                if ("-1".equals(updateGoodsLists.get(i).getId())) {//未关联
                    updateGoods1.setTitle(updateGoodsLists.get(i).getTitle());
                } else {//关联
                    updateGoods1.setId(updateGoodsLists.get(i).getId());
                }
                updateGoods1.setTname(updateGoodsLists.get(i).getTname());
                updateGoods.add(updateGoods1);
            } else if ("2".equals(updateGoodsLists.get(i).getType())) {//文字
                updateGoods1 = new UpdateGoods();
                updateGoods1.setType(updateGoodsLists.get(i).getType());
                updateGoods1.setContent(updateGoodsLists.get(i).getContent());
                updateGoods.add(updateGoods1);
            } else if ("3".equals(updateGoodsLists.get(i).getType())) {//图片
                updateGoods1 = new UpdateGoods();
                updateGoods1.setType(updateGoodsLists.get(i).getType());
                updateGoods1.setImage(updateGoodsLists.get(i).getImage());
                updateGoods.add(updateGoods1);
            }
        }
        String detailsJson = gson.toJson(updateGoods);

        // Checked after the payload is built; without a connection the user gets a toast and no
        // request is sent.
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastUtils.showShortToast("请检查网络连接");
            return;
        }

        if (!isUpdate) {   //创建
            addUserPart(s.toString(), imageUpUrl, title, detailsJson);
        } else {   //修改
            updateUserPart(s.toString(), imageUpUrl, title, detailsJson);
        }
    }



    /**
     * 增加行为
     */
    private void addUserPart(String tags, String imageUpUrl, String title, String detailsJson) {
        String apiFromType;
        if (type == 3) {
            apiFromType = "add4";
        } else {
            apiFromType = "add5";
        }

        // The loading view stays up until onCompleted or onError hides it.
        showLoading();
        addSubscription(ApiClient.getApiService().requestAddUserPart(apiFromType, tags, imageUpUrl, title, detailsJson,
                type, entityId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber() {

            @Override
            public void onNext(Object o) {
                // The response is cast to AddUserpartBean, which is the shape the handler below
                // reads.
                handleAddResult((AddUserpartBean) o);
            }

            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                // Errors hide the loading view and show a message. The draft stays saved.
                hideLoading();
                ToastUtils.showShortToast("抱歉，提交失败~");
            }

            public void handleAddResult(AddUserpartBean addUserpartBean) {
                if (addUserpartBean != null) {
                    // A ret of 0 means success; any other value shows the server's msg. A null
                    // bean is ignored silently.
                    if (addUserpartBean.getRet() == 0) {   //创建成功
                        if (isShare) { //分享
                            ShareUtils.share(ChooseTagActivity.this, 5, addUserpartBean.getResult().getImgSrc(),
                                    "https://m.share.example/app_share/topic_info?id=" + addUserpartBean.getResult().getId(),
                                    addUserpartBean.getResult().getTitle(), "");
                        }
                        // finish only schedules the close, so the draft clearing, the navigation
                        // and the event below still run.
                        finish();//关闭当前页面
                        //删除本地记录
                        SpUtils.putString("create_imageUpUrl", "");
                        SpUtils.putString("create_title", "");
                        SpUtils.putString("create_details", "");
                        // Opens the new post using the id returned by the server, since the create
                        // request had no id of its own.
                        UserPartDetailNewActivity.start(ChooseTagActivity.this, addUserpartBean.getResult().getId());
                        // Posts code 14 so screens subscribed to it can refresh after the new
                        // post.
                        RxBus.getInstance().post(14, new RxBusBaseMessage());
                    } else {
                        ToastUtils.showShortToast(addUserpartBean.getMsg());
                    }
                }
            }
        }));

    }


    /**
     * 更新行为
     */
    private void updateUserPart(String tags, String imageUpUrl, String title, String detailsJson) {
        showLoading();
        // Sends only updateId, tags and content; type and entityId belong to create mode and are
        // not part of this request.
        addSubscription(ApiClient.getApiService().requestUpdateUserPart(updateId, tags, imageUpUrl, title, detailsJson).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber() {

            @Override
            public void onNext(Object o) {
                handleUpdateResult((VcodeValid) o);
            }

            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                ToastUtils.showShortToast("抱歉，提交失败~");
            }

            public void handleUpdateResult(VcodeValid vcodeValid) {
                if (vcodeValid != null) {
                    if (vcodeValid.getRet() == 0) {   //更新成功
                        if (isShare) { //分享
                            // Builds the share from the local imageUpUrl, title and updateId,
                            // because the handler reads only ret and msg from the VcodeValid
                            // response.
                            ShareUtils.share(ChooseTagActivity.this, 5, "https://img0.share.example/user_part/lists/" + imageUpUrl,
                                    "https://m.share.example/app_share/topic_info?id=" + updateId,
                                    title,
                                    "");
                        }
                        finish();//关闭当前页面

                        //删除本地记录
                        SpUtils.putString("update_imageUpUrl_userpart", "");
                        SpUtils.putString("update_title_userpart", "");
                        SpUtils.putString("update_details_userpart", "");
                        // Edit mode also clears the saved tags, which readIntentExtras would
                        // otherwise load again the next time an edit starts.
                        SpUtils.putString("update_tags_userpart", "");

                        UserPartDetailNewActivity.start(ChooseTagActivity.this, updateId);
                        RxBus.getInstance().post(14, new RxBusBaseMessage());
                    } else {
                        ToastUtils.showShortToast(vcodeValid.getMsg());
                    }
                }
            }


        }));

    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras or a null intent leave the fields at their defaults, which means
            // create mode with type 0 and no entity.
            isUpdate = intent.getBooleanExtra("isUpdate", false);
            if (isUpdate) {   //更新

                updateId = intent.getIntExtra("id", 0);
                savedTags = SpUtils.getString("update_tags_userpart", "");
            } else {   //新建
                type = intent.getIntExtra("type", -1);
                // -1 is both the default and the "no entity" marker; it becomes null so the
                // request omits the entity.
                entityId = intent.getIntExtra("p_entity_id", -1);
                if (entityId == -1) {
                    entityId = null;
                }
            }
        }
    }

    /**
     * Does not set isUpdate, so readIntentExtras reads type and p_entity_id and runs create mode.
     */
    public static void startCreate(Context context, int type, Integer entity_id) {
        Intent intent = new Intent(context, ChooseTagActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("p_entity_id", entity_id);
        context.startActivity(intent);
    }

    /**
     * Passing false for isUpdate opens create mode instead, with type -1 and no entity id.
     */
    public static void startUpdate(Context context, boolean isUpdate, int id) {
        Intent intent = new Intent(context, ChooseTagActivity.class);
        intent.putExtra("isUpdate", isUpdate);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("心得标签选择页");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "心得标签选择页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("心得标签选择页");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "心得标签选择页");
    }
}
