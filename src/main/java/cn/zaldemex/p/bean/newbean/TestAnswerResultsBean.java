/*
 * Groups three static types under an empty outer class. ResultBean carries a mid, a head image
 * url, a suggestion list of ContentBean (title and image) and a data list of IndicatorBean (name,
 * value and maxValue). ContentBean and IndicatorBean sit at the outer level, so ResultBean refers
 * to them through TestAnswerResultsBean.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.List;

public class TestAnswerResultsBean implements Serializable {
    public static class ResultBean implements Serializable {
        private String mid;
        private String headImageUrl;
        private List<TestAnswerResultsBean.ContentBean> suggestion;
        private List<TestAnswerResultsBean.IndicatorBean> data;

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getHeadImageUrl() {
            return headImageUrl;
        }

        public void setHeadImageUrl(String headImageUrl) {
            this.headImageUrl = headImageUrl;
        }

        public List<TestAnswerResultsBean.ContentBean> getSuggestion() {
            return suggestion;
        }

        public void setSuggestion(List<TestAnswerResultsBean.ContentBean> suggestion) {
            this.suggestion = suggestion;
        }

        public List<TestAnswerResultsBean.IndicatorBean> getData() {
            return data;
        }

        public void setData(List<TestAnswerResultsBean.IndicatorBean> data) {
            this.data = data;
        }
    }

    public static class ContentBean implements Serializable {
        private String title;
        private String image;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    public static class IndicatorBean implements Serializable {
        /**
         * maxValue is a boxed Float that can be null, while value is a primitive float that
         * defaults to 0, so a ratio such as value / maxValue needs a null check first. With value
         * 3.5 and maxValue 5 it gives 0.7. With maxValue 0, float division yields Infinity or NaN
         * rather than throwing.
         */
        private Float maxValue;
        private float value;
        private String name;

        public Float getMaxValue() {
            return maxValue;
        }

        public void setMaxValue(Float maxValue) {
            this.maxValue = maxValue;
        }

        public float getValue() {
            return value;
        }

        public void setValue(float value) {
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
