/*
 * Flattens a combined search result into a list of item lists, one list per content kind that is
 * present. fillResultList adds the product-side groups first and then the reading-side groups.
 * Each group is the bean's own item list, added as it is. Null sections and empty lists are
 * skipped, so a position in the outer list does not map to a fixed kind.
 */
package cn.zaldemex.app.utils;

import java.util.List;

import cn.zaldemex.p.bean.newbean.SearchBean;

/**
 * 把综合搜索的结果拆成若干组，每组是同一种内容（产品、成分、榜单、清单、文章、心得、发现），
 * 空的组不加入。
 */
public class SearchResultUtils {

    /** Products, ingredients, rankings and lists, in that order. */
    public static void addProductResults(List<List<?>> resultList, SearchBean.ResultBean result) {
        if (result.getGoods() != null) {
            addGroup(resultList, result.getGoods().getItems());
        }
        if (result.getCompostion() != null) {
            addGroup(resultList, result.getCompostion().getItems());
        }
        if (result.getList() != null) {
            addGroup(resultList, result.getList().getData());
        }
        if (result.getLists() != null) {
            addGroup(resultList, result.getLists().getItems());
        }
    }

    /** Finds, articles and user posts, in that order. */
    public static void addFindResults(List<List<?>> resultList, SearchBean.ResultBean result) {
        if (result.getFind() != null) {
            addGroup(resultList, result.getFind().getItems());
        }
        if (result.getArticle() != null) {
            addGroup(resultList, result.getArticle().getData());
        }
        if (result.getUserpart() != null) {
            addGroup(resultList, result.getUserpart().getItems());
        }
    }

    /** Every kind: the product groups first, then the reading ones. */
    public static void fillResultList(List<List<?>> resultList, SearchBean.ResultBean result) {
        addProductResults(resultList, result);
        addFindResults(resultList, result);
    }

    private static void addGroup(List<List<?>> resultList, List<?> items) {
        // Groups are appended without clearing or deduplicating, so filling the same list twice
        // adds every group twice.
        if (items != null && !items.isEmpty()) {
            resultList.add(items);
        }
    }
}
