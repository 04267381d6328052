/*
 * Describes one ingredient in full through the nested ResultBean, which holds int pid and id, a
 * title, mid, english, cas, safety and acneRisk strings, a remark and a useds list of titled
 * entries. The outer class declares no fields or accessors of its own, so an instance of it
 * carries nothing, and callers work with CompositionDetailBean.ResultBean directly. Every nested
 * type is static and Serializable, and each field is reached only through its getter and setter.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.List;

public class CompositionDetailBean implements Serializable {
    public static class ResultBean implements Serializable {
        /**
         * pid and id are ints that read 0 when never set, so a 0 pid cannot be told apart from a
         * missing one.
         */
        private int pid;
        private int id;
        private String title;
        private String mid;
        private String english;
        private String cas;
        private String safety;
        /**
         * safety and acneRisk are free Strings, not enums, so any value is accepted and nothing
         * here limits them.
         */
        private String acneRisk;
        private String remark;
        /**
         * useds stays null until set, and its getter hands back the same list, so adding to it
         * changes this bean.
         */
        private List<CompositionDetailBean.ResultBean.UsedsBean> useds;

        /**
         * Each use is reduced to a single title string.
         */
        public static class UsedsBean implements Serializable {
            private String title;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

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

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getEnglish() {
            return english;
        }

        public void setEnglish(String english) {
            this.english = english;
        }

        public String getCas() {
            return cas;
        }

        public void setCas(String cas) {
            this.cas = cas;
        }

        public String getSafety() {
            return safety;
        }

        public void setSafety(String safety) {
            this.safety = safety;
        }

        public String getAcneRisk() {
            return acneRisk;
        }

        public void setAcneRisk(String acneRisk) {
            this.acneRisk = acneRisk;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public List<CompositionDetailBean.ResultBean.UsedsBean> getUseds() {
            return useds;
        }

        public void setUseds(List<CompositionDetailBean.ResultBean.UsedsBean> useds) {
            this.useds = useds;
        }
    }
}
