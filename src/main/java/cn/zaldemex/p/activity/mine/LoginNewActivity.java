/*
 * Shows the activity_login_new layout in its content state with the immersive bar. It has no
 * listeners, requests or fields, and it keeps the base class's back-button setup.
 */
package cn.zaldemex.p.activity.mine;

import android.os.Bundle;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.databinding.LoginNewBinding;

/**
 * Desc：  新登录页面
 */

public class LoginNewActivity extends BaseLoadActivity<LoginNewBinding> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        setImmersionBar();
        showContent();
    }


    @Override
    protected void setupBackButton(LinearLayout back) {
        super.setupBackButton(back);
    }
}
