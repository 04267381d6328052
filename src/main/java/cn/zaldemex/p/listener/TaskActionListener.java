package cn.zaldemex.p.listener;

/**
 * 福利任务弹窗的两个任务：分享、评论
 */
public interface TaskActionListener {

    void onShare(int taskId);

    void onComment();
}
