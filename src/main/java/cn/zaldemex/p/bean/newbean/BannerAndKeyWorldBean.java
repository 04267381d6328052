/*
 * Pairs an image address with a search keyword in a mutable holder; both strings start null and
 * change only through their setters.
 */
package cn.zaldemex.p.bean.newbean;

/**
 * 说明：热门搜索图文
 */
public class BannerAndKeyWorldBean {
    //图片地址
    private String imgSrc;
    //关键字
    private String keyWord;

    public String getImgSrc() {
        return imgSrc;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
