/*
 * Carries an int rollFlag and three lists of RecommendBean, for goods, comments and articles,
 * through plain getters and setters.
 */
package cn.zaldemex.p.bean.newbean;

import java.util.List;

public class HomeAutoDataBean {

    /**
     * Reads 0 when unset; the class gives the number no meaning of its own.
     */
    private int rollFlag;

    public int getRollFlag() {
        return rollFlag;
    }

    public void setRollFlag(int rollFlag) {
        this.rollFlag = rollFlag;
    }

    /**
     * All three lists share one element type, so a RecommendBean can move between them without
     * conversion; each list starts null.
     */
    private List<RecommendBean> goods;
    private List<RecommendBean> comment;
    private List<RecommendBean> article;

    public List<RecommendBean> getGoods() {
        return goods;
    }

    public void setGoods(List<RecommendBean> goods) {
        this.goods = goods;
    }

    public List<RecommendBean> getComment() {
        return comment;
    }

    public void setComment(List<RecommendBean> comment) {
        this.comment = comment;
    }

    public List<RecommendBean> getArticle() {
        return article;
    }

    public void setArticle(List<RecommendBean> article) {
        this.article = article;
    }
}
