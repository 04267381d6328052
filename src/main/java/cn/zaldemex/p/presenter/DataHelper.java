/*
 * Prepares data for the composition list page. parseDescription resolves description text either
 * directly or through the init info loader. convertList turns mixed input into CompositionBean
 * rows, resolving ids against the cached product and the compare product via byId. Its output is
 * either one empty-marker row or the entries followed by one footer row, the shape shouldShowTip
 * relies on.
 */
package cn.zaldemex.p.presenter;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.bean.CompositionBean;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.newbean.GoodsInfoResultBean;
import cn.zaldemex.p.callback.view.CompositionView;
import cn.zaldemex.p.model.InitInfoLoader2;

import rx.Subscription;

/**
 * 成分表页的数据整理：把成分、成分 id 或成分名转成列表行（空列表是一行“空”，非空列表末尾加一行页脚），
 * 取成分说明交给页面。
 */
public class DataHelper {
    private final CompositionView view;

    public DataHelper(CompositionView view) {
        this.view = view;
    }

    /**
     * isUserClick 为 true 时 text 是产品的成分分类键（cpsType），说明取自初始化信息；否则 text 就是说明
     */
    public void parseDescription(final String text, final boolean isUserClick) {
        if (!isUserClick) {
            // Direct text goes to the view with the third flag false, unlike the loader path; null
            // becomes an empty string.
            view.onDescLoaded(text == null ? "" : text, true, false);
            return;
        }
        new InitInfoLoader2().load(new InitInfoLoader2.InitInfoCallback() {
            @Override
            public void onSuccess(InitInfo initInfo) {
                String des = "";
                // Only the first element of the composition description list is used; any missing
                // piece yields an empty description instead of an error.
                if (initInfo != null && initInfo.getCompositionDesc() != null && !initInfo.getCompositionDesc().isEmpty()
                        && !TextUtils.isEmpty(text)) {
                    des = UserUtils.getCompositionText(initInfo.getCompositionDesc().get(0), text);
                }
                view.onDescLoaded(des, true, true);
            }

            @Override
            public void onSubscribe(Subscription subscription) {
                view.onSubscribe(subscription);
            }

            @Override
            public void onFailure() {
                // Failure reports an empty description with the same flags as success, so the view
                // gets the same callback shape either way.
                view.onDescLoaded("", true, true);
            }
        });
    }

    public List<CompositionBean> convertList(List<?> list) {
        List<CompositionBean> out = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            CompositionBean empty = new CompositionBean();
            empty.setEmpty(true);
            out.add(empty);
            return out;
        }
        // Null items are dropped. Example: [bean, 42, null], where 42 matches no cached
        // composition, gives bean, a new row titled "42", and the footer.
        for (Object item : list) {
            if (item instanceof CompositionBean) {
                out.add((CompositionBean) item);
            } else if (item != null) {
                // Any non-bean item is stringified and first tried as an id; if no product holds
                // it, the string becomes the row title.
                CompositionBean bean = byId(String.valueOf(item));
                if (bean == null) {
                    bean = new CompositionBean();
                    bean.setTitle(String.valueOf(item));
                }
                out.add(bean);
            }
        }
        CompositionBean footer = new CompositionBean();
        footer.setFooter(true);
        out.add(footer);
        return out;
    }

    /**
     * 安全、功效分组按成分 id 列出成分：取产品（或对比产品）里的那个成分
     */
    private static CompositionBean byId(String id) {
        // The cached product is searched before the compare product, so an id present in both
        // returns the cached product's entry; a null product is skipped.
        for (GoodsInfoResultBean info : new GoodsInfoResultBean[]{UserUtils.getCachedGoodsInfo(), UserUtils.getCompareGoodsInfo()}) {
            if (info != null && info.getComposition() != null) {
                for (CompositionBean c : info.getComposition()) {
                    if (id.equals(String.valueOf(c.getId()))) {
                        return c;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 列表里有成分（不只是“空”行）时才显示引导
     */
    public boolean shouldShowTip(List<CompositionBean> data) {
        if (data == null) {
            return false;
        }
        for (CompositionBean bean : data) {
            // The empty marker and the footer are both excluded, so a list holding only those rows
            // returns false.
            if (!bean.isEmpty() && !bean.isFooter()) {
                return true;
            }
        }
        return false;
    }
}
