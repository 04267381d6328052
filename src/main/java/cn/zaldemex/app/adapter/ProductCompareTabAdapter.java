/*
 * Builds one tab page per title by passing the title count and list to TabPagerAdapter; the
 * callback set through setTabCallback supplies the fragment for each position.
 */
package cn.zaldemex.app.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import java.util.List;

import cn.zaldemex.p.view.original.TabPagerAdapter;

/**
 * 对比详情页的 tab：每个标题一页，页面由 TabCallback 按位置给出
 */
public class ProductCompareTabAdapter extends TabPagerAdapter {

    public interface TabCallback extends TabPagerAdapter.FragmentProvider {
    }

    public ProductCompareTabAdapter(Context context, FragmentManager fm, int behavior, List<String> titles) {
        // An empty titles list gives zero pages; a null list throws on size().
        super(fm, titles.size(), titles, null);
    }

    public void setTabCallback(TabCallback callback) {
        setFragmentProvider(callback);
    }
}
