package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.List;

public class TestAnswerResultsBean implements Serializable {
    public static class ResultBean implements Serializable {
        private String mid;

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }
        private String headImageUrl;

        public String getHeadImageUrl() {
            return headImageUrl;
        }

        public void setHeadImageUrl(String headImageUrl) {
            this.headImageUrl = headImageUrl;
        }
        private List<TestAnswerResultsBean.ContentBean> suggestion;

        public List<TestAnswerResultsBean.ContentBean> getSuggestion() {
            return suggestion;
        }

        public void setSuggestion(List<TestAnswerResultsBean.ContentBean> suggestion) {
            this.suggestion = suggestion;
        }
        private List<TestAnswerResultsBean.IndicatorBean> data;

        public List<TestAnswerResultsBean.IndicatorBean> getData() {
            return data;
        }

        public void setData(List<TestAnswerResultsBean.IndicatorBean> data) {
            this.data = data;
        }
    }

    public static class ContentBean implements Serializable {
    }

    public static class IndicatorBean implements Serializable {
        private String maxValue;

        public String getMaxValue() {
            return maxValue;
        }

        public void setMaxValue(String maxValue) {
            this.maxValue = maxValue;
        }
        private float value;

        public float getValue() {
            return value;
        }

        public void setValue(float value) {
            this.value = value;
        }
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
