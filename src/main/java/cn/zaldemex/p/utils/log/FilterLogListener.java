package cn.zaldemex.p.utils.log;

/**
 * 筛选弹窗里点选一项时的日志回调：event 为筛选项，id 为选项 id，type 1 选中、2 取消
 */
public interface FilterLogListener {
    void onFilterLog(String event, Integer id, int type);
}
