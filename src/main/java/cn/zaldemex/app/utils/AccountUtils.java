/*
 * Static checks on the signed-in user's account. Each one reads the stored user info through
 * UserUtils. isBindPhone is the core check: it reports whether a phone number is on file, and if
 * there is none it shows a toast and opens the bind-phone screen. checkHasMobile runs a login
 * check before it, while checkAccount calls it directly.
 */
package cn.zaldemex.app.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.UserInfo;

/**
 * 账号检查：登录、绑定手机号、实名认证入口
 */
public class AccountUtils {

    /**
     * 首页取到初始化信息后存下，供各页读取
     */
    public static void init(Context context, InitInfo initInfo) {
        // A null initInfo is ignored, so any info saved earlier stays in place. The context
        // argument is not used.
        if (initInfo != null) {
            UserUtils.saveInitInfo(initInfo);
        }
    }

    public static boolean checkLogin(Context context) {
        return UserUtils.checkLogin(context);
    }

    public static boolean isLoggedIn(Context context) {
        return UserUtils.isLoggedIn(context);
    }

    /**
     * 已绑定手机号返回 true；否则打开绑定手机号页并返回 false
     */
    public static boolean isBindPhone(Context context) {
        UserInfo userInfo = UserUtils.getUserInfo();
        // With no stored user this returns false with no toast and no screen. Callers cannot tell
        // this case apart from an unbound phone.
        if (userInfo == null) {
            return false;
        }
        if (!TextUtils.isEmpty(userInfo.getPhone())) {
            return true;
        }
        ToastUtils.showShortToast("请先绑定手机号");
        //绑定手机号页（与 BindPhoneActivity.startWithTel 相同的参数）
        Intent intent = new Intent().setClassName(context, "cn.zaldemex.p.activity.mine.BindPhoneActivity");
        intent.putExtra("id", 1);
        // getPhone is null or empty at this point, so the screen receives that value as
        // phoneOrEmail.
        intent.putExtra("phoneOrEmail", userInfo.getPhone());
        intent.putExtra("tel", userInfo.getTel());
        intent.putExtra("AliyunLogBean", new AliyunLogBean());
        context.startActivity(intent);
        return false;
    }

    public static boolean checkAccount(Context context) {
        return isBindPhone(context);
    }

    public static boolean checkHasMobile(Context context) {
        // && short-circuits: if the login check fails, isBindPhone never runs and no bind screen
        // opens.
        return UserUtils.checkLogin(context) && isBindPhone(context);
    }

    /**
     * 认证功能开放（open 为 "1"）且已登录时显示认证入口
     */
    public static boolean isAuthorized(String open, UserInfo userInfo) {
        // Any value other than exactly "1", including null, returns false.
        return "1".equals(open) && userInfo != null;
    }
}
