/*
 * Stores an sid string and two numbered pairs, useGoods1 with cid1UseNum and useGoods2 with
 * cid2UseNum; the sample above gives 36 with 0 and 15645 with 1.
 */
package cn.zaldemex.p.bean;

public class RxWantBean {

    /**
     * sid : 2177682
     * useGoods1 : 36
     * cid1UseNum : 0
     * useGoods2 : 15645
     * cid2UseNum : 1
     */
    public String sid;
    /**
     * All four numeric fields are primitive ints, so an absent value and a real 0 are
     * indistinguishable.
     */
    public int useGoods1;
    public int cid1UseNum;
    public int useGoods2;
    public int cid2UseNum;

    /**
     * Accessors do no checks; they read and write the public fields directly.
     */
    public int getCid1UseNum() {
        return cid1UseNum;
    }

    public int getCid2UseNum() {
        return cid2UseNum;
    }

    public String getSid() {
        return sid;
    }

    public int getUseGoods1() {
        return useGoods1;
    }

    public int getUseGoods2() {
        return useGoods2;
    }

    public void setCid1UseNum(int cid1UseNum) {
        this.cid1UseNum = cid1UseNum;
    }

    public void setCid2UseNum(int cid2UseNum) {
        this.cid2UseNum = cid2UseNum;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setUseGoods1(int useGoods1) {
        this.useGoods1 = useGoods1;
    }

    public void setUseGoods2(int useGoods2) {
        this.useGoods2 = useGoods2;
    }
}
