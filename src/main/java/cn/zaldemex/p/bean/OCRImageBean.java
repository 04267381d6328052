/*
 * Serializable response holder with an int ret, a msg string and a nested result that carries the
 * strings ocrContent, ocrStr and imageSrc.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

public class OCRImageBean implements Serializable {
    /**
     * result is null until set, so read the text through getResult() only after a null check.
     */
    private ResultBean result;
    /**
     * ret reads 0 when unset, so a missing code and a real 0 look the same.
     */
    private int ret;
    private String msg;

    /**
     * Static nested and Serializable, which serializing the outer bean with a result requires.
     */
    public static class ResultBean implements Serializable {
        private String ocrContent;
        private String ocrStr;
        private String imageSrc;

        public String getOcrContent() {
            return ocrContent;
        }

        public void setOcrContent(String ocrContent) {
            this.ocrContent = ocrContent;
        }

        public String getOcrStr() {
            return ocrStr;
        }

        public void setOcrStr(String ocrStr) {
            this.ocrStr = ocrStr;
        }

        public String getImageSrc() {
            return imageSrc;
        }

        public void setImageSrc(String imageSrc) {
            this.imageSrc = imageSrc;
        }
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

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
}
