/*
 * Holds a user's name, head image, description and a list of article items, with setters and
 * getters that store and return values as given. The article list is kept by reference, so a
 * caller that changes the list it passed in or got back also changes this bean's list.
 */
package cn.zaldemex.p.bean;

import cn.zaldemex.p.bean.newbean.TagArticleListItemBean;

import java.util.List;

public class KolUserBean {
    private String userName;
    private String headImg;
    private String userDes;
    private List<TagArticleListItemBean> articles;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setUserDes(String userDes) {
        this.userDes = userDes;
    }

    public void setArticles(List<TagArticleListItemBean> articles) {
        this.articles = articles;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getUserDes() {
        return userDes;
    }

    public List<TagArticleListItemBean> getArticles() {
        return articles;
    }
}
