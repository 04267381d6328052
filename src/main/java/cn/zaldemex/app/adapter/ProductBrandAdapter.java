package cn.zaldemex.app.adapter;

/**
 * 更多品牌页的品牌筛选列表，行为与 {@link BrandListAdapter} 相同。
 */
public class ProductBrandAdapter extends BrandListAdapter {
}
