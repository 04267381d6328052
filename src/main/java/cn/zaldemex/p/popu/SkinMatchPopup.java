package cn.zaldemex.p.popu;

import android.content.Context;

/**
 * 成分表的肤质匹配类别下拉单选列表，用法同 {@link CategoryPopup2}。
 */
public class SkinMatchPopup extends CategoryPopup2 {

    public interface SkinMatchSelectListener {
        void onItemSelected(int position);
    }

    private final SkinMatchSelectListener skinMatchListener;

    public SkinMatchPopup(Context context, SkinMatchSelectListener listener, String[] names) {
        super(context, null, names);
        this.skinMatchListener = listener;
    }

    @Override
    protected void onPicked(int position) {
        if (skinMatchListener != null) {
            skinMatchListener.onItemSelected(position);
        }
    }
}
