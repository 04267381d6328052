/*
 * Records a comment type and a loaded state for each of three fragments; every setter returns
 * this, so calls chain, as in new RxFragmentLoadedBean().setCommenttype(t).setLoadedOne(true).
 */
package cn.zaldemex.p.bean.newbean;

/**
 * fragment是否已加载
 */
public class RxFragmentLoadedBean {


    private String commenttype;//显示的评论类型
    private boolean isLoadedOne=false;//第一个fragment是否加载
    private boolean isLoadedTwo=false;//第二个fragment是否加载
    private boolean isLoadedThree=false;//第三个fragment是否加载
    public String getCommenttype() {
        return commenttype;
    }

    /**
     * Because these setters return the bean instead of void, JavaBeans introspection does not
     * treat them as write methods, so accessor-based mappers see read-only properties.
     */
    public RxFragmentLoadedBean setCommenttype(String commenttype) {
        this.commenttype = commenttype;
        return this;
    }

    public boolean isLoadedOne() {
        return isLoadedOne;
    }

    public RxFragmentLoadedBean setLoadedOne(boolean loadedOne) {
        isLoadedOne = loadedOne;
        return this;
    }

    public boolean isLoadedTwo() {
        return isLoadedTwo;
    }

    public RxFragmentLoadedBean setLoadedTwo(boolean loadedTwo) {
        isLoadedTwo = loadedTwo;
        return this;
    }

    public boolean isLoadedThree() {
        return isLoadedThree;
    }

    public RxFragmentLoadedBean setLoadedThree(boolean loadedThree) {
        isLoadedThree = loadedThree;
        return this;
    }
}
