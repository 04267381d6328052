/*
 * Carries a status int, a message and one ResultBean that describes a single item by id, name,
 * size and three address strings (src, image, url). The strings are kept exactly as set, with no
 * parsing or checks, and result stays null until set.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class AuthUpfileBean implements Serializable {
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
         * src, image and url are separate fields; none is derived from another or falls back to
         * another when null.
         */
        private String src;
        private int id;
        private String name;
        private String image;
        private String url;
        /**
         * A long, so sizes past the int limit of 2147483647 still fit; it reads 0 when unset.
         */
        private long size;

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }
    }
}
