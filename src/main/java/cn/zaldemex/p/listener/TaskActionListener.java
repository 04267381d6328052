/*
 * Task dialog callbacks where each on* method forwards to its onTask* twin, so overriding either
 * name works; both defaults do nothing.
 */
package cn.zaldemex.p.listener;

/**
 * 福利任务弹窗的两个任务：分享、评论。弹窗调用 onShare / onComment，
 * 调用方重写它们或同义的 onTaskShare / onTaskComment。
 */
public abstract class TaskActionListener {

    public void onShare(int taskId) {
        onTaskShare(taskId);
    }

    public void onTaskShare(int taskId) {
    }

    public void onComment() {
        onTaskComment();
    }

    public void onTaskComment() {
    }
}
