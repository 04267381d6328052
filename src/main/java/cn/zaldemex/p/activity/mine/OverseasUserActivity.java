/*
 * Static screen for overseas users' real-name verification. It sets the layout and title and goes
 * straight to the content state with no data loading; start opens it from any Context.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.OverseasUserBinding;
import cn.zaldemex.p.base.BaseLoadActivity;

public class OverseasUserActivity extends BaseLoadActivity<OverseasUserBinding> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overseas_user);
        setImmersionBar();
        setTitle("海外用户实名认证");
        showContent();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, OverseasUserActivity.class);
        context.startActivity(intent);
    }

}
