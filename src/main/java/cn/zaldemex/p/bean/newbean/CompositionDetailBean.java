package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.List;

public class CompositionDetailBean implements Serializable {
    public static class ResultBean implements Serializable {
        public static class UsedsBean implements Serializable {
            private String title;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        private int pid;

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
        private int mid;

        public int getMid() {
            return mid;
        }

        public void setMid(int mid) {
            this.mid = mid;
        }
        private String english;

        public String getEnglish() {
            return english;
        }

        public void setEnglish(String english) {
            this.english = english;
        }
        private String cas;

        public String getCas() {
            return cas;
        }

        public void setCas(String cas) {
            this.cas = cas;
        }
        private String safety;

        public String getSafety() {
            return safety;
        }

        public void setSafety(String safety) {
            this.safety = safety;
        }
        private String acneRisk;

        public String getAcneRisk() {
            return acneRisk;
        }

        public void setAcneRisk(String acneRisk) {
            this.acneRisk = acneRisk;
        }
        private String remark;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
        private List<CompositionDetailBean.ResultBean.UsedsBean> useds;

        public List<CompositionDetailBean.ResultBean.UsedsBean> getUseds() {
            return useds;
        }

        public void setUseds(List<CompositionDetailBean.ResultBean.UsedsBean> useds) {
            this.useds = useds;
        }
    }
}
