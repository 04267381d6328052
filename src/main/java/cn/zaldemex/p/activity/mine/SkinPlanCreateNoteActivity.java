/*
 * Creates, edits or deletes a note for a product in a skin plan. A nonzero noteId extra, which
 * only startEdit puts, switches the page into edit mode. In that mode CreateNotePresenter.loadNote
 * fetches the note for showNote, the delete icon appears and saving passes the id; with noteId 0
 * the form starts blank and saving passes null. The title bar's done button checks the title and
 * content before calling presenter.saveNote. The presenter then reports through onCreateSuccess,
 * onDeleteSuccess or the load callbacks, and both success paths post RxBus code 38 and close the
 * page.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.SkinPlanCreateNoteBinding;
import cn.zaldemex.p.callback.view.SkinPlanCreateNoteView;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.OpenNoteItemBean;
import cn.zaldemex.p.presenter.CreateNotePresenter;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.DialogUtils;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import rx.Subscription;

/**
 * 创建开瓶笔记
 */
public class SkinPlanCreateNoteActivity extends BaseLoadActivity<SkinPlanCreateNoteBinding> implements
        SkinPlanCreateNoteView {

    private CreateNotePresenter presenter;
    private String skinPlanId;
    private String skinPlanGoodsId;
    /**
     * 0 means create mode; getIntExtra falls back to 0 when the page is opened through start.
     */
    private int noteId; // 笔记ID 编辑时的时候才会传递
    /**
     * entityId and entityMid are only passed on to saveNote unchanged.
     */
    private int entityId;
    private String entityMid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_plan_create_note);
        setImmersionBarDarkFont();
        setTitle("开瓶笔记");
        // initData fills noteId, which the branch below needs; the delete listener it installs
        // reads presenter only when tapped, after presenter has been assigned.
        initData();
        presenter = new CreateNotePresenter(this);
        // Edit mode waits for the loadNote callbacks before showing content, while create mode
        // shows the empty form at once.
        if(noteId != 0) {
            presenter.loadNote(noteId);
        } else {
            showContent();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        noteId = getIntent().getIntExtra("noteId", 0);
        skinPlanId = getIntent().getStringExtra("skinPlanId");
        skinPlanGoodsId = getIntent().getStringExtra("skinPlanGoodsId");
        entityId = getIntent().getIntExtra("entityId", 0);
        entityMid = getIntent().getStringExtra("entityMid");
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        if(noteId != 0) {
            // Edit mode logs the article page with the note id as a parameter, and create mode
            // logs the edit page id.
            secondLogBean.setPage_id("skincare_plan_article")
                    .setPage_par(new AliParBean().setSkincarearticleid(noteId));
        } else {
            secondLogBean.setPage_id("skincare_plan_article_edit");
        }
        AliyunLogger.sendPageLog(secondLogBean, logBean);
        if(noteId != 0) {
            // 编辑状态下才会显示删除图标
            contentBinding.ivDelete.setVisibility(View.VISIBLE);
            contentBinding.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyboardUtils.hideSoftInput(v);
                    // Only the confirm button runs deleteNote; the result arrives in
                    // onDeleteSuccess.
                    DialogUtils.showConfirmDialog(v, "开瓶笔记将被删除", "确定", "点错了",
                            (dialog, which) -> presenter.deleteNote(noteId));
                }
            });
        } else {
            contentBinding.ivDelete.setVisibility(View.GONE);
        }

        // 弹出虚拟键盘
        contentBinding.etTitle.postDelayed(() -> KeyboardUtils.showSoftInput(this), 250);

    }

    @Override
    public void onCreateSuccess() {
        // Posts code 38 with an empty message before the event log and finish.
        RxBus.getInstance().post(38, new RxBusBaseMessage());
        // 创建开瓶笔记成功
        AliyunLogger.sendEventLog(secondLogBean,
                logBean, "20190610_431", new AliParBean().setE_key(
                        "skincare_plan_article_complete").setE_id(noteId));
        if(noteId == 0) {
            ToastUtils.showShortToast("创建笔记成功");
        } else {
            ToastUtils.showShortToast("更新笔记成功");
        }
        finish();
    }

    @Override
    public void onDeleteSuccess() {
        RxBus.getInstance().post(38, new RxBusBaseMessage());
        ToastUtils.showShortToast("删除成功");
        finish();
    }

    @Override
    public void showNote(OpenNoteItemBean data) {
        if(data != null) {
            String title = data.getTitle();
            // The cursor moves to the end of the title, e.g. index 5 for a five-character title;
            // an empty title leaves the field as it was, while the content is set as returned.
            if(!TextUtils.isEmpty(title)) {
                contentBinding.etTitle.setText(title);
                contentBinding.etTitle.setSelection(title.length());
            }

            contentBinding.etContent.setText(data.getContent());
        }
    }

    /**
     * All three load outcomes just show the form, so a failed load leaves an empty form to fill
     * rather than an error view.
     */
    @Override
    public void onLoadFailed() {
        showContent();
    }

    @Override
    public void onLoadSuccess() {
        showContent();
    }

    @Override
    public void onEmptyData() {
        showContent();
    }

    @Override
    public void onError(Subscription s) {
        addSubscription(s);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //统计友盟
        MobclickAgent.onPageStart("开瓶笔记页面");
        MobclickAgent.onResume(this);
        //统计百度
        StatService.onPageStart(this, "开瓶笔记页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        // 统计友盟
        MobclickAgent.onPageEnd("开瓶笔记页面");
        MobclickAgent.onPause(this);
        // 统计百度
        StatService.onPageEnd(this, "开瓶笔记页面");
    }

    @Override
    protected void setupBackButton(LinearLayout menuLayout) {
        super.setupBackButton(menuLayout);

        // 右侧"完成"按钮
        TextView rightTv1 = (TextView) menuLayout.findViewById(R.id.tv_base_right_one);
        rightTv1.setVisibility(View.VISIBLE);
        rightTv1.setText("完成");
        rightTv1.setTextColor(ResourceUtils.getColor(R.color.color_theme));
        rightTv1.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onViewClick(View v) {
                KeyboardUtils.hideSoftInput(v);
                String title = contentBinding.etTitle.getText().toString().trim();
                String content = contentBinding.etContent.getText().toString().trim();
                // The title is checked before the content, so only the first missing field is
                // reported.
                if(TextUtils.isEmpty(title)) {
                    ToastUtils.showShortToast("请输入笔记标题");
                    return;
                }
                if(TextUtils.isEmpty(content)) {
                    ToastUtils.showShortToast("请输入笔记内容");
                    return;
                }
                // Edit mode passes noteId in the id slot, and create mode passes null there
                // instead; the other arguments are the same.
                if(noteId != 0) {
                    // 编辑状态
                    // 执行更新
                    presenter.saveNote(skinPlanId,
                            skinPlanGoodsId, noteId,
                            entityId, entityMid,
                            title, content);
                } else {
                    // 创建状态
                    presenter.saveNote(skinPlanId,
                            skinPlanGoodsId, null,
                            entityId, entityMid,
                            title, content);
                }
            }
        });
    }

    @Override
    protected void onRetry() {
        // After the base retry handling, this only shows the form again and does not start a new
        // load.
        super.onRetry();

        showContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        skinPlanGoodsId = null;
        skinPlanId = null;
        entityMid = null;
    }

    /**
     * 跳转到当前页面
     *
     * @param context 上下文
     * @param skinPlanId 护肤计划ID
     */
    public static void start(Context context, String skinPlanId, String skinPlanGoodsId,
                             int entityId, String entityMid, AliyunLogBean aliyunLogBean) {
        // No noteId is put here, so the page opens in create mode.
        Intent starter = new Intent(context, SkinPlanCreateNoteActivity.class);
        starter.putExtra("skinPlanId", skinPlanId);
        starter.putExtra("skinPlanGoodsId", skinPlanGoodsId);
        starter.putExtra("entityId", entityId);
        starter.putExtra("entityMid", entityMid);
        starter.putExtra("AliyunLogBean", aliyunLogBean);
        context.startActivity(starter);
    }

    /**
     * 编辑笔记
     * @param context context
     * @param noteId 笔记ID
     * @param skinPlanId 护肤方案ID
     * @param skinPlanGoodsId 护肤方案中的产品ID
     * @param entityId entityId
     * @param entityMid entityMid
     * @param aliyunLogBean aliyunLog
     */
    public static void startEdit(Context context, int noteId, String skinPlanId, String skinPlanGoodsId,
                             int entityId, String entityMid, AliyunLogBean aliyunLogBean) {
        // The same extras as start plus noteId, which puts the page in edit mode.
        Intent starter = new Intent(context, SkinPlanCreateNoteActivity.class);
        starter.putExtra("noteId", noteId);
        starter.putExtra("skinPlanId", skinPlanId);
        starter.putExtra("skinPlanGoodsId", skinPlanGoodsId);
        starter.putExtra("entityId", entityId);
        starter.putExtra("entityMid", entityMid);
        starter.putExtra("AliyunLogBean", aliyunLogBean);
        context.startActivity(starter);
    }
}
