/*
 * Lets the user edit their nickname and returns it to the calling activity as a result, without
 * saving it here. On start it logs a page view, pre-fills the field from the cached UserInfo and
 * puts the cursor at the end. A watcher shows the clear icon while the trimmed text is non-empty.
 * The title-bar save button trims the text and cuts it by weight, counting a CJK character as 2
 * and anything else as 1. It then returns the cut text under the extra "name" with RESULT_OK.
 */
package cn.zaldemex.p.activity.mine;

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
import cn.zaldemex.p.databinding.ChangeNameBinding;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.UserInfo;
import cn.zaldemex.app.utils.AnalyticsUtils;
import cn.zaldemex.app.utils.UserUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangeNameActivity extends BaseLoadActivity<ChangeNameBinding> {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_name);
        setImmersionBar();
        setTitle("修改昵称");
        initData();
        initView();
        showContent();
    }


    /**
     * Tags the page id, takes logBean from the intent's "AliyunLogBean" extra, and logs both beans
     * before filling in the field.
     */
    private void initData() {
        secondLogBean.setPage_id("change_name_page");
        logBean=(AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        AnalyticsUtils.AliyunLogger.log(secondLogBean,logBean);
        UserInfo userInfo = UserUtils.getUserInfo();
        if (userInfo!=null){
            String nickName = userInfo.getNickname();
            if(!TextUtils.isEmpty(nickName)){
                contentBinding.etChangeName.setText(nickName);
                // Places the cursor after the pre-filled name so typing continues at its end.
                contentBinding.etChangeName.setSelection(nickName.length());
            }
        }
    }


    private void initView() {
        contentBinding.etChangeName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon follows the trimmed text, so text made only of spaces keeps it
                // hidden.
                String changeNick = contentBinding.etChangeName.getText().toString().trim();
                if (changeNick.length() != 0) {
                    contentBinding.ivClearName.setVisibility(View.VISIBLE);
                } else {
                    contentBinding.ivClearName.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    //判断是否包含中文
    public boolean containsChinese(String string) {
        // find() returns true if any character falls in U+4E00–U+9FA5, the same range that
        // isChineseChar uses.
        String newString = "[\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(newString);
        Matcher m = p.matcher(string);
        return m.find();
    }

    @Override
    protected void setupBackButton(LinearLayout ll_backLayout) {
        // The base implementation is not called; this method wires its own back, save and clear
        // controls.
        ImageView ib_back =  ll_backLayout.findViewById(R.id.ib_base_back);
        TextView tv_right = ll_backLayout.findViewById(R.id.tv_base_right_two);
        ImageView iv_right = (ImageView) findViewById(R.id.iv_clear_name);
        EditText editText = (EditText) findViewById(R.id.et_change_name);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("保存");
        tv_right.setTextColor(getResources().getColor(R.color.hole_text));
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                String name = "";
                // An empty trimmed name skips the loop, so "" is returned with RESULT_OK.
                String changeNickName = contentBinding.etChangeName.getText().toString().trim();
                if (!TextUtils.isEmpty(changeNickName)) {
                    int lenTemp = 0;
                    for (int index = 0; index < changeNickName.length(); index++) {
                        char s = changeNickName.charAt(index);
                        // A character is kept while the weight so far is under 16, so the total
                        // can reach 17. For example, 16 ASCII letters keep all 16, 9 CJK
                        // characters keep 8, and 15 letters followed by a CJK character keep all
                        // 16 characters at weight 17.
                        if (lenTemp < 16) {
                            //如果为汉字, len=len+2, 否则len=len+1。超出长度截取前16位
                            if (isChineseChar(s)) {
                                lenTemp+=2;
                                name += s;
                            } else {
                                lenTemp+=1;
                                name += s;
                            }
                        }
                    }
                }
                // The result is always RESULT_OK with the cut name; the caller receives it through
                // the "name" extra.
                intent.putExtra("name", name);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires the watcher, which hides this icon.
                editText.setText("");
            }
        });
    }
    //判断是否为中文字符
    public static boolean isChineseChar(char c) {
        // Checks only the basic CJK range U+4E00–U+9FA5; other characters, including each half of
        // a surrogate pair, weigh 1 in the save count.
        return c >= 0x4E00 && c <= 0x9FA5;
    }
}
