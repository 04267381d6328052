/*
 * Models the app-open response: ret, msg and a ResultBean with a current time, a register pop
 * state, three key strings and an ArrayList of banner items. Each OpenBannerItemBean has an id, an
 * image, a redirect string, an optional adId and a ParamBean whose id, type, mid, mids and url
 * share names with JumpAppBean fields. The item and param classes are siblings of ResultBean
 * rather than nested inside it, so they are referred to as OpenAdBannerBean.OpenBannerItemBean and
 * OpenAdBannerBean.ParamBean.
 */
package cn.zaldemex.p.bean.newbean;

import java.util.ArrayList;
import java.util.List;

import java.io.Serializable;

public class OpenAdBannerBean implements Serializable {
    private int ret;
    private String msg;
    private ResultBean result;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable {
        /**
         * currentTime is a long and registerPopState an int; both default to 0 when unset.
         */
        private long currentTime;
        private int registerPopState;
        /**
         * key1, key2 and key3 are free strings with no rules in this class; each may be null.
         */
        private String key1;
        private String key2;
        private String key3;
        /**
         * Declared as ArrayList rather than List, so the getter returns the concrete type and Java
         * serialization of the list is covered by ArrayList itself being Serializable.
         */
        private ArrayList<OpenBannerItemBean> openAppBanner;

        public long getCurrentTime() {
            return currentTime;
        }

        public void setCurrentTime(long currentTime) {
            this.currentTime = currentTime;
        }

        public int getRegisterPopState() {
            return registerPopState;
        }

        public void setRegisterPopState(int registerPopState) {
            this.registerPopState = registerPopState;
        }

        public String getKey1() {
            return key1;
        }

        public void setKey1(String key1) {
            this.key1 = key1;
        }

        public String getKey2() {
            return key2;
        }

        public void setKey2(String key2) {
            this.key2 = key2;
        }

        public String getKey3() {
            return key3;
        }

        public void setKey3(String key3) {
            this.key3 = key3;
        }

        public ArrayList<OpenBannerItemBean> getOpenAppBanner() {
            return openAppBanner;
        }

        public void setOpenAppBanner(ArrayList<OpenBannerItemBean> openAppBanner) {
            this.openAppBanner = openAppBanner;
        }
    }

    public static class OpenBannerItemBean implements Serializable {
        private int id;
        private String image;
        private String redirect;
        /**
         * adId is an Integer, so null can mean no ad id was given, as with JumpAppBean.adid.
         */
        private Integer adId;
        /**
         * param may be null; nothing here creates a default.
         */
        private ParamBean param;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getRedirect() {
            return redirect;
        }

        public void setRedirect(String redirect) {
            this.redirect = redirect;
        }

        public Integer getAdId() {
            return adId;
        }

        public void setAdId(Integer adId) {
            this.adId = adId;
        }

        public ParamBean getParam() {
            return param;
        }

        public void setParam(ParamBean param) {
            this.param = param;
        }
    }

    public static class ParamBean implements Serializable {
        /**
         * ParamBean.id is a String, while JumpAppBean.id is an int, so copying between them needs
         * a conversion.
         */
        private String id;
        private String type;
        private String mid;
        private String mids;
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getMids() {
            return mids;
        }

        public void setMids(String mids) {
            this.mids = mids;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
