package cn.zaldemex.app.utils;

/**
 * 编辑模式下列表条目被勾选或取消：适配器调用 onItemSelected(id, mid, 位置, 1 勾选 / 0 取消)
 */
public interface AdapterItemListener {
    void onItemSelected(String id, String mid, int index, int selectType);
}
