package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class ComparisonGoodsBean implements Serializable {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    private String mid;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }
    private String tname;

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }
    private String imageSrc;

    public String getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }
    private boolean chooseCompare;

    public boolean isChooseCompare() {
        return chooseCompare;
    }

    public void setChooseCompare(boolean chooseCompare) {
        this.chooseCompare = chooseCompare;
    }
    private boolean chooseDelete;

    public boolean isChooseDelete() {
        return chooseDelete;
    }

    public void setChooseDelete(boolean chooseDelete) {
        this.chooseDelete = chooseDelete;
    }
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    private boolean addLayout;

    public boolean isAddLayout() {
        return addLayout;
    }

    public void setAddLayout(boolean addLayout) {
        this.addLayout = addLayout;
    }
}
