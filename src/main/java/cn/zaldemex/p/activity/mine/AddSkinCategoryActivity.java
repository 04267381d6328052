/*
 * Lets the user create or rename a plan by typing a name and tapping the title-bar save button.
 * onCreate reads the operation type, any existing name and the ids from the launching intent,
 * titles the screen and prefills the field. It then attaches a watcher that keeps the clear icon
 * and the character counter in step with the text. The save button sends the trimmed name to
 * saveCategory, which posts it through the API service and toasts the server's reply.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.SkinCategoryViews;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.Vcode3Bean;
import cn.zaldemex.p.http.ApiClient;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Subscriber;

public class AddSkinCategoryActivity extends BaseLoadActivity<SkinCategoryViews> {
    /**
     * Operation code from the intent: 1 and 2 act on a plan, 3 and 4 on a category. It stays -1
     * when absent, and the screen is then titled like type 1.
     */
    private int type = -1;
    private String category_name;
    /**
     * These stay -1 when the intent carries no value. Only id is used, as the target of a type 2
     * rename.
     */
    private int id = -1;
    private int pid = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_skin_category);
        setImmersionBar();
        // initData runs before initView, so the watcher is not attached yet when the field is
        // prefilled; that is why initData sets the counter and clear icon itself.
        initData();
        initView();
        showContent();
    }


    private void initData() {
        // Guards the extras reads; if there is no intent, type stays -1 and the name stays null.
        if (null != getIntent()) {
            type = getIntent().getIntExtra("type", -1);
            category_name = getIntent().getStringExtra("category_name");
            id = getIntent().getIntExtra("id", -1);
            pid = getIntent().getIntExtra("pid", -1);
        }
        switch (type) {
            case 1:
                setTitle("新增方案");
                break;
            case 2:
                setTitle("修改方案名称");
                break;
            case 3:
                setTitle("新增分类");
                break;
            case 4:
                setTitle("修改分类名称");
                break;
            default:
                setTitle("新增方案");
                break;
        }

        // A null or empty name leaves the field blank and the clear icon in its layout state.
        // Otherwise the cursor goes to the end, the counter shows the length, and the clear icon
        // is made visible.
        if (!TextUtils.isEmpty(category_name)) {
            contentBinding.categoryName.setText(category_name);
            contentBinding.categoryName.setSelection(category_name.length());
            contentBinding.nameCount.setText(category_name.length() + "/8");
            contentBinding.clearIcon.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        final ImageView clearButton = findViewById(R.id.clear_icon);
        contentBinding.categoryName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
               // Reads the field rather than s and trims it, so whitespace-only input hides the
               // clear icon and counts as zero; for example "  ab " shows "2/8".
               String text = contentBinding.categoryName.getText().toString().trim();
               if (text.length() != 0) {
                   clearButton.setVisibility(View.VISIBLE);
               } else {
                   clearButton.setVisibility(View.GONE);
               }
               contentBinding.nameCount.setText(text.length() + "/8");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * A null id creates a plan, and an id renames that plan; pid is always passed as null from
     * this screen. Both server outcomes only toast the server message, and the screen stays open.
     * A null result shows no message, and a network error shows a save-failed toast.
     */
    private void saveCategory(final Integer id, String name, Integer pid) {
        // The loading view is hidden again in either onCompleted or onError.
        showLoading();
        addSubscription(ApiClient.getApiService()
                .saveSkinPlan(id, name, pid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The cast assumes the service emits Vcode3Bean.
                        handleResult((Vcode3Bean) o);
                    }

                    @Override
                    public void onCompleted() {
                        hideLoading();
                        // Only the completed path restores the content view; onError hides loading
                        // and toasts without calling showContent.
                        showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        ToastUtils.showToastWithDuration(AddSkinCategoryActivity.this, "保存失败", 2000, 0);
                    }

                    public void handleResult(Vcode3Bean result) {
                        if (null != result) {
                            if (result.getRet() == 0) {
                                ToastUtils.showToastWithDuration(AddSkinCategoryActivity.this, result.getMsg(), 2000, 0);
                            } else {
                                ToastUtils.showToastWithDuration(AddSkinCategoryActivity.this, result.getMsg(), 2000, 0);
                            }
                        }
                    }
                }));
    }

    @Override
    protected void setupBackButton(LinearLayout customContainer) {
        // The back and save buttons come from the title-bar container passed in, while the clear
        // icon and the edit field are looked up in the activity's own view.
        ImageView clearButton;
        ImageView ibBack;
        TextView saveButton;
        clearButton = findViewById(R.id.clear_icon);
        ibBack = customContainer.findViewById(R.id.ib_base_back);
        saveButton = customContainer.findViewById(R.id.tv_base_right_two);
        final EditText nameEdit;
        nameEdit = findViewById(R.id.category_name);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setText("保存");
        saveButton.setTextColor(getResources().getColor(R.color.hole_text));

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                String categoryName;
                // The name is trimmed, so whitespace-only input counts as empty and only shows the
                // enter-a-name prompt.
                categoryName = contentBinding.categoryName.getText().toString().trim();
                if (TextUtils.isEmpty(categoryName)) {
                    ToastUtils.showToastWithDuration(AddSkinCategoryActivity.this,
                            "请先输入名称", 2000, 0);
                } else {
                    switch (type) {
                        case 1:

                            // Type 1 passes a null id and null pid; type 2 passes the id taken
                            // from the intent.
                            saveCategory(null, categoryName, null);
                            break;
                        case 2:

                            saveCategory(id, categoryName, null);
                            break;
                        case 3:
                            setTitle("新增分类");
                            break;
                        case 4:
                            setTitle("修改分类名称");
                            break;
                        default:
                            setTitle("新增方案");
                            break;
                    }
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field fires the watcher, which hides the clear icon and resets the
                // counter to "0/8".
                nameEdit.setText("");
                KeyboardUtils.hideSoftInput(AddSkinCategoryActivity.this);
            }
        });
    }

    /**
     * @param context   上下文
     * @param type      操作类型.1方案新增，2方案修改，3分类新增，4分类修改
     * @param title     分类名称
     * @param id        分类id
     * @param parentPid 分类父Id
     */
    public static void start(Context context, int type, String title, Integer id, Integer parentPid) {
        // These extra keys must match the ones initData reads back.
        Intent intent = new Intent(context, AddSkinCategoryActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("category_name", title);
        intent.putExtra("id", id);
        intent.putExtra("pid", parentPid);
        context.startActivity(intent);
    }


}
