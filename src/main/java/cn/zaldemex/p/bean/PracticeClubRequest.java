/*
 * Groups several lists (search results, user parts, banners, buttons and find entries) into one
 * serializable holder with no logic of its own. Each getter returns the same list reference that
 * was stored, so callers who mutate a returned list change the holder's contents. Every list is
 * null until assigned, and an empty list and null are different states for readers.
 */
package cn.zaldemex.p.bean;

import cn.zaldemex.p.bean.newbean.XxsButtonBean;
import cn.zaldemex.p.bean.search.SearchAllBean;

import java.io.Serializable;
import java.util.List;

public class PracticeClubRequest implements Serializable {

    private static final long serialVersionUID = 1L;
    private List<SearchAllBean> hostLists;
    private List<UserPartDetails> userParts;
    private List<XxsBanners> xxsBanners;
    private List<XxsButtonBean> xxsButton;
    private List<FindType> findLists;

    public List<XxsButtonBean> getXxsButton() {
        return xxsButton;
    }

    public List<XxsBanners> getXxsBanners() {
        return xxsBanners;
    }

    public List<SearchAllBean> getHostLists() {
        return hostLists;
    }

    public void setHostLists(List<SearchAllBean> hostLists) {
        this.hostLists = hostLists;
    }

    public List<UserPartDetails> getUserParts() {
        return userParts;
    }

    public void setUserParts(List<UserPartDetails> userParts) {
        this.userParts = userParts;
    }

}
