/*
 * Represents one cosmetic ingredient record with identifiers, English and Chinese names and
 * aliases, a purpose text, a description, a safety score range, flags and a list of UsedsBean
 * usage entries. Three extra booleans, isFooter, isEmpty and isEmptyPacking, plus childName, are
 * not part of the sample record and default to false or null. toString builds a one-line summary
 * of most fields.
 */
package cn.zaldemex.p.bean;

import java.util.List;

public class CompositionNewBean {

    /**
     * id : 13699
     * casNo : 59-02-9
     * inciEn : VITAMIN E
     * inciCh : 维生素E
     * aliasEn : Vitamin E Linoleat
     * aliasCh : 亚油酸维生素E
     * usedPurposeWithCate : [{"title":"香料","id":1},{"title":"着色剂","id":2},{"title":"抗氧化剂","id":3},{"title":"调理剂","id":4},{"title":"中和剂","id":5},{"title":"表面活性剂","id":6},{"title":"碱化剂","id":7},{"title":"角蛋白中和剂","id":8},{"title":"抗屑剂","id":9},{"title":"抗粘结剂","id":10},{"title":"遮光剂","id":11},{"title":"香水剂","id":12},{"title":"去屑剂","id":13},{"title":"发用抗静电剂","id":14},{"title":"头发柔软剂","id":15},{"title":"皮肤调理剂","id":16},{"title":"头皮屑控制剂","id":17},{"title":"润肤剂","id":18},{"title":"头发定型剂","id":19},{"title":"指甲硬化剂","id":20},{"title":"粘度增加剂","id":21},{"title":"紫外线吸收剂","id":22},{"title":"紫外线屏蔽剂","id":23},{"title":"冷烫剂","id":24},{"title":"紫外线过滤剂","id":25},{"title":"头发增强剂","id":26},{"title":"洗发香波","id":27},{"title":"去头屑香波","id":28},{"title":"头发染色助剂","id":29}]
     * descriptionCh : 抗氧化、抗衰老、保护细胞。
     * safetyScoreLowerLimit : 7
     * safetyScoreUpperLimit : 13
     * registeredCountry :
     * flag : 1
     * lastOperator : 0
     * mid : 1113
     * active : 0
     * acneRisk : -2
     * useds : [{"id":1,"title":"不详"},{"id":2,"title":"抗氧化"},{"id":3,"title":"香料"},{"id":4,"title":"着色剂"}]
     */
    public String mid;
    /**
     * flag, lastOperator and id are primitive ints, so missing values read as 0.
     */
    public int flag;
    public int lastOperator;
    /**
     * active and acneRisk are Strings even though the sample shows numbers such as 0 and -2; they
     * are kept as text.
     */
    public String active;
    public String acneRisk;
    public int id;
    public String casNo;
    public String inciEn;
    public String inciCh;
    public String aliasEn;
    public String aliasCh;
    /**
     * Held as one String while the sample above shows a list of title/id objects, so any structure
     * must be parsed by the caller.
     */
    public String usedPurposeWithCate;
    public String descriptionCh;
    /**
     * Boxed Integer, so a missing bound is null, and unboxing a null bound into an int throws
     * NullPointerException. The sample gives lower 7 and upper 13; nothing here checks that lower
     * is at most upper.
     */
    public Integer safetyScoreLowerLimit;
    public Integer safetyScoreUpperLimit;
    public String registeredCountry;
    /**
     * Null until set; elements are UsedsBean entries such as id 1 in the sample.
     */
    public List<UsedsBean> useds;
    /**
     * Three display-state flags initialised to false; the sample record above has no keys for
     * them.
     */
    public boolean isFooter = false;
    public boolean isEmpty = false;
    public boolean isEmptyPacking = false;


    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    /**
     * childName has no counterpart in the sample record and is not printed by toString.
     */
    public String childName;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getLastOperator() {
        return lastOperator;
    }

    public void setLastOperator(int lastOperator) {
        this.lastOperator = lastOperator;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getAcneRisk() {
        return acneRisk;
    }

    public void setAcneRisk(String acneRisk) {
        this.acneRisk = acneRisk;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCasNo() {
        return casNo;
    }

    public void setCasNo(String casNo) {
        this.casNo = casNo;
    }

    public String getInciEn() {
        return inciEn;
    }

    public void setInciEn(String inciEn) {
        this.inciEn = inciEn;
    }

    public String getInciCh() {
        return inciCh;
    }

    public void setInciCh(String inciCh) {
        this.inciCh = inciCh;
    }

    public String getAliasEn() {
        return aliasEn;
    }

    public void setAliasEn(String aliasEn) {
        this.aliasEn = aliasEn;
    }

    public String getAliasCh() {
        return aliasCh;
    }

    public void setAliasCh(String aliasCh) {
        this.aliasCh = aliasCh;
    }

    public String getUsedPurposeWithCate() {
        return usedPurposeWithCate;
    }

    public void setUsedPurposeWithCate(String usedPurposeWithCate) {
        this.usedPurposeWithCate = usedPurposeWithCate;
    }

    public String getDescriptionCh() {
        return descriptionCh;
    }

    public void setDescriptionCh(String descriptionCh) {
        this.descriptionCh = descriptionCh;
    }

    /**
     * Returns the boxed value as is, so callers can see null instead of 0.
     */
    public Integer getSafetyScoreLowerLimit() {
        return safetyScoreLowerLimit;
    }

    public void setSafetyScoreLowerLimit(Integer safetyScoreLowerLimit) {
        this.safetyScoreLowerLimit = safetyScoreLowerLimit;
    }

    public Integer getSafetyScoreUpperLimit() {
        return safetyScoreUpperLimit;
    }

    public void setSafetyScoreUpperLimit(Integer safetyScoreUpperLimit) {
        this.safetyScoreUpperLimit = safetyScoreUpperLimit;
    }

    public String getRegisteredCountry() {
        return registeredCountry;
    }

    public void setRegisteredCountry(String registeredCountry) {
        this.registeredCountry = registeredCountry;
    }

    public List<UsedsBean> getUseds() {
        return useds;
    }

    public void setUseds(List<UsedsBean> useds) {
        this.useds = useds;
    }

    /**
     * The is-getter names make the bean properties footer, empty and emptyPacking, while the
     * fields keep the is prefix.
     */
    public boolean isFooter() {
        return isFooter;
    }

    public void setFooter(boolean footer) {
        isFooter = footer;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    public boolean isEmptyPacking() {
        return isEmptyPacking;
    }

    public void setEmptyPacking(boolean emptyPacking) {
        isEmptyPacking = emptyPacking;
    }

    /**
     * Concatenates fields into one line, printing a null String as the text null. isEmptyPacking
     * and childName are left out, acneRisk is printed without quotes though it is a String, and
     * useds relies on the list's own toString, which for UsedsBean elements without a toString
     * prints class name and hash.
     */
    @Override
    public String toString() {
        return "CompositionNewBean{" +
                "id=" + id +
                ", casNo='" + casNo + '\'' +
                ", inciEn='" + inciEn + '\'' +
                ", inciCh='" + inciCh + '\'' +
                ", aliasEn='" + aliasEn + '\'' +
                ", aliasCh='" + aliasCh + '\'' +
                ", usedPurposeWithCate='" + usedPurposeWithCate + '\'' +
                ", descriptionCh='" + descriptionCh + '\'' +
                ", safetyScoreLowerLimit=" + safetyScoreLowerLimit +
                ", safetyScoreUpperLimit=" + safetyScoreUpperLimit +
                ", registeredCountry='" + registeredCountry + '\'' +
                ", flag=" + flag +
                ", lastOperator=" + lastOperator +
                ", mid='" + mid + '\'' +
                ", active='" + active + '\'' +
                ", acneRisk=" + acneRisk +
                ", useds=" + useds +
                ", isFooter=" + isFooter +
                ", isEmpty=" + isEmpty +
                '}';
    }

    /**
     * Static nested class, so it can be created without an enclosing CompositionNewBean; it holds
     * one usage entry as an int id and a String title.
     */
    public static class UsedsBean {
        /**
         * id : 1
         * title : 不详
         */

        public int id;
        public String title;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
