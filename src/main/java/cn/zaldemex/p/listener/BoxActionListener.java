package cn.zaldemex.p.listener;

/**
 * 盒子列表页交给宿主的操作；这一版没有宿主设置它
 */
public interface BoxActionListener {
}
