/*
 * Every method is concrete, so a subclass overriding onConfirm or onCancel without calling super
 * never reaches ok or cancel.
 */
package cn.zaldemex.p.callback;

/**
 * 确认对话框的回调：点确认调用 onConfirm，点取消调用 onCancel；有的页面把这两步叫 ok、cancel，默认实现转给它们
 */
public abstract class ConfirmCallback {

    public void onConfirm() {
        ok();
    }

    public void ok() {
    }

    public void onCancel() {
        cancel();
    }

    public void cancel() {
    }
}
