/*
 * A base dialog fragment that clears the dialog's show and cancel listeners once the activity is
 * created. It also turns an IllegalStateException from show into a printed stack trace instead of
 * a crash.
 */
package cn.zaldemex.p.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialogFragment;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class BaseDialogFragment extends AppCompatDialogFragment {
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog is null when the fragment is not shown as a dialog, so the listeners are reset
        // only when a dialog exists.
        if (getDialog() != null) {
            getDialog().setOnShowListener(null);
            getDialog().setOnCancelListener(null);
        }
    }
    /**
     * 在活动不可见状态执行Fragment.show()方法抛出非法状态异常
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e){
            ThrowableExtension.printStackTrace(e);
        }
    }

}
