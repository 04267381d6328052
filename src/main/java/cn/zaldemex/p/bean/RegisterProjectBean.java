/*
 * Holds a response-style envelope: an int ret code, a msg string and a ProjectContentBean result
 * with task counts, times, users and display strings. The outer class only stores and returns
 * these values. No code here interprets ret or checks the task counters against each other.
 * ProjectContentBean is an inner (non-static) class, so each instance is tied to one enclosing
 * RegisterProjectBean and is serialized along with it.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;
import java.util.List;

public class RegisterProjectBean implements Serializable {

    private static final long serialVersionUID = 201908201932L;

    /**
     * Stored as received; this class gives no value of ret a meaning.
     */
    private int ret;
    private String msg;
    private ProjectContentBean result;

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

    public ProjectContentBean getResult() {
        return result;
    }

    public void setResult(ProjectContentBean result) {
        this.result = result;
    }

    /**
     * Constructing one needs an outer instance, as in outer.new ProjectContentBean(). Through the
     * hidden outer reference, Java serialization also writes the enclosing RegisterProjectBean.
     */
    public class ProjectContentBean implements Serializable {

        private static final long serialVersionUID = 201908201935L;

        /**
         * The two counters are held independently; for example, setting taskCompleteNum to 5 with
         * taskNeedNum at 3 is accepted as is.
         */
        private int taskNeedNum;
        private int taskCompleteNum;
        private List<HelpFriendBean> recommendedUserMap;
        private MainComment.UserInfoBean currentUserMap;
        private String projectImgSrc;
        /**
         * time, taskTimeLimit and countDown are longs passed through unchanged, and their units
         * are set by whoever fills them.
         */
        private long time;
        private String banner;
        private BoxInfoBean.TaskInfoBean taskInfo;
        private int showTime;
        private long taskTimeLimit;
        private long countDown;
        private String information;

        public String getInformation() {
            return information;
        }

        public void setInformation(String information) {
            this.information = information;
        }


        public long getTaskTimeLimit() {
            return taskTimeLimit;
        }

        public void setTaskTimeLimit(long taskTimeLimit) {
            this.taskTimeLimit = taskTimeLimit;
        }

        public int getShowTime() {
            return showTime;
        }

        public void setShowTime(int showTime) {
            this.showTime = showTime;
        }

        public BoxInfoBean.TaskInfoBean getTaskInfo() {
            return taskInfo;
        }

        public void setTaskInfo(BoxInfoBean.TaskInfoBean taskInfo) {
            this.taskInfo = taskInfo;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getBanner() {
            return banner;
        }

        public long getCountDown() {
            return countDown;
        }

        public void setCountDown(long countDown) {
            this.countDown = countDown;
        }

        public String getProjectImgSrc() {
            return projectImgSrc;
        }

        public void setProjectImgSrc(String projectImgSrc) {
            this.projectImgSrc = projectImgSrc;
        }

        public int getTaskNeedNum() {
            return taskNeedNum;
        }

        public void setTaskNeedNum(int taskNeedNum) {
            this.taskNeedNum = taskNeedNum;
        }

        public int getTaskCompleteNum() {
            return taskCompleteNum;
        }

        public void setTaskCompleteNum(int taskCompleteNum) {
            this.taskCompleteNum = taskCompleteNum;
        }

        public List<HelpFriendBean> getRecommendedUserMap() {
            return recommendedUserMap;
        }

        public void setRecommendedUserMap(List<HelpFriendBean> recommendedUserMap) {
            this.recommendedUserMap = recommendedUserMap;
        }

        public MainComment.UserInfoBean getCurrentUserMap() {
            return currentUserMap;
        }

        public void setCurrentUserMap(MainComment.UserInfoBean currentUserMap) {
            this.currentUserMap = currentUserMap;
        }
    }
}
