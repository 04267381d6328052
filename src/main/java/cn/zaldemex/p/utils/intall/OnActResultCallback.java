/*
 * Receives a returned page result: its result code and the Intent data.
 */
package cn.zaldemex.p.utils.intall;

import android.content.Intent;

/**
 * OnActResultEventDispatcherFragment 收到页面返回结果时回调
 */
public interface OnActResultCallback {

    void onActivityResult(int resultCode, Intent data);
}
