package cn.zaldemex.p.callback;

/**
 * 确认对话框的回调：点确认调用 onConfirm，点取消调用 onCancel
 */
public abstract class ConfirmCallback {

    public abstract void onConfirm();

    public void onCancel() {
    }
}
