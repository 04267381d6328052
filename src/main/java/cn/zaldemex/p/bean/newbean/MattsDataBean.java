/*
 * Splits MattsDataItemBean entries into four separate Serializable lists, index1 to index4, each
 * with its own getter and setter. They are distinct fields rather than an array, so code that
 * walks all four must call each accessor in turn. Each list can be null on its own.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.List;

public class MattsDataBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<MattsDataItemBean> index1;
    private List<MattsDataItemBean> index2;
    private List<MattsDataItemBean> index3;
    private List<MattsDataItemBean> index4;

    public List<MattsDataItemBean> getIndex1() {
        return index1;
    }

    public void setIndex1(List<MattsDataItemBean> index1) {
        this.index1 = index1;
    }

    public List<MattsDataItemBean> getIndex2() {
        return index2;
    }

    public void setIndex2(List<MattsDataItemBean> index2) {
        this.index2 = index2;
    }

    public List<MattsDataItemBean> getIndex3() {
        return index3;
    }

    public void setIndex3(List<MattsDataItemBean> index3) {
        this.index3 = index3;
    }

    public List<MattsDataItemBean> getIndex4() {
        return index4;
    }

    public void setIndex4(List<MattsDataItemBean> index4) {
        this.index4 = index4;
    }
}
