package cn.zaldemex.p.bean;

import java.io.Serializable;

public class OCRImageBean implements Serializable {
    public static class ResultBean implements Serializable {
        private String ocrContent;

        public String getOcrContent() {
            return ocrContent;
        }

        public void setOcrContent(String ocrContent) {
            this.ocrContent = ocrContent;
        }

        private String ocrStr;
        private String imageSrc;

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

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }
    private int ret;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
