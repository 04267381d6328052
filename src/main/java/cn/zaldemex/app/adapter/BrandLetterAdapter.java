package cn.zaldemex.app.adapter;

/**
 * 按首字母分组的品牌筛选列表，行为与 {@link BrandListAdapter} 相同。
 */
public class BrandLetterAdapter extends BrandListAdapter {
}
