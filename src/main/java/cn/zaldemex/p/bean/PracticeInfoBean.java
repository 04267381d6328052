/*
 * Serializable wrapper with one field, result, whose nested ResultBean holds four lists: banners,
 * buttons of XxsButtonBean, hostLists of SearchAllBean, and userParts.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;
import java.util.List;
import cn.zaldemex.p.bean.newbean.XxsButtonBean;
import cn.zaldemex.p.bean.search.SearchAllBean;

public class PracticeInfoBean implements Serializable {
    /**
     * result reads null until set, and every list is reached through it, so check getResult()
     * before use.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static nested and Serializable, so it can be built on its own and serialized with the outer
     * bean.
     */
    public static class ResultBean implements Serializable {
        private List<XxsBanners> xxsBanners;
        private List<XxsButtonBean> xxsButton;
        /**
         * The four lists are stored by reference and read null until set, so an empty list and a
         * missing one differ only by that null.
         */
        private List<SearchAllBean> hostLists;
        private List<UserPartDetails> userParts;

        public List<XxsBanners> getXxsBanners() {
            return xxsBanners;
        }

        public void setXxsBanners(List<XxsBanners> xxsBanners) {
            this.xxsBanners = xxsBanners;
        }

        public List<XxsButtonBean> getXxsButton() {
            return xxsButton;
        }

        public void setXxsButton(List<XxsButtonBean> xxsButton) {
            this.xxsButton = xxsButton;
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
}
