/*
 * Holds one goods entry with a string id and mid, tname, title, alias and imageSrc, plus three
 * boolean flags kept on the same object.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class ComparisonGoodsBean implements Serializable {
    /**
     * id is a String, while CompareListBean.ListBean and the CompositionAnalyseBean rows use int
     * ids, so matching them needs a conversion such as Integer.parseInt.
     */
    private String id;
    private String mid;
    private String tname;
    private String imageSrc;
    /**
     * chooseCompare, chooseDelete and addLayout start false and change only through their setters;
     * nothing here makes them exclusive, so all three can be true at once.
     */
    private boolean chooseCompare;
    private boolean chooseDelete;
    private String title;
    private boolean addLayout;
    private String alias;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public String getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public boolean isChooseCompare() {
        return chooseCompare;
    }

    public void setChooseCompare(boolean chooseCompare) {
        this.chooseCompare = chooseCompare;
    }

    public boolean isChooseDelete() {
        return chooseDelete;
    }

    public void setChooseDelete(boolean chooseDelete) {
        this.chooseDelete = chooseDelete;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isAddLayout() {
        return addLayout;
    }

    public void setAddLayout(boolean addLayout) {
        this.addLayout = addLayout;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
