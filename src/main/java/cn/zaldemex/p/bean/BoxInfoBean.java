/*
 * Holds the data of one box in fields with matching getters and setters: the project, its product
 * list, order and type values, URLs, time values, and three nested holders for button info, task
 * info and six-grid info. Every accessor reads or writes its field directly, with no checks,
 * defaults or derived values, so a field that was never set stays null or zero. The nested classes
 * are inner, not static, so each of their instances is tied to an enclosing BoxInfoBean.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;
import java.util.List;

public class BoxInfoBean implements Serializable {
    /**
     * Java serialization compares this value when it reads a stream, so changing it makes streams
     * written with the old value fail with InvalidClassException; each nested class carries its
     * own value for the same reason.
     */
    private static final long serialVersionUID = 201907231515L;


    private BoxProjectBean boxProject;

    /**
     * Stored and returned as the same List reference with no copy, so a change a caller makes to
     * the returned list shows up in this bean; it is null until set.
     */
    private List<BoxProductBean> productList;

    private String skinPicture;
    private String orderNo;
    /**
     * Stored as given; no accessor checks it against the values noted here.
     */
    private int type;       //1 彩盒 2线下盒子


    private BoxButtonInfo boxButtonOfficial;//盒子官方信息


    private String information;

    private String typeTitle;

    private long time;
    /**
     * Kept apart from taskInfo, whose own id field is set separately; nothing here keeps the two
     * equal.
     */
    private long taskId;

    //做任务需要的信息

    private TaskInfoBean taskInfo;

    private String detailUrl;//盒子详情


    private int showTime;//tab页面显示
    private long taskTimeLimit;

    private SixElementBean sixElement;

    /**
     * TaskInfoBean also has a userProjectId; the two fields are independent and no setter copies
     * one into the other.
     */
    private long userProjectId;

    //用于跳转有赞
    private String goBuyUrl;
    /**
     * The accessors for this field are named getBlack_white_model and setBlack_white_model,
     * without the trailing 2, so a search by accessor name will not find the field name.
     */
    private String black_white_model2;


    /**
     * 六宫格官方信息
     */
    public class SixElementBean implements Serializable {
        /**
         * An instance of this inner class holds a hidden reference to its BoxInfoBean, so
         * serializing it also writes that enclosing bean, and creating one outside the class needs
         * an existing bean, as in box.new SixElementBean().
         */
        private static final long serialVersionUID = 201912251551L;

        /**
         * All price and count values in this class are Strings, kept as text with no parsing or
         * formatting.
         */
        private String price;
        private String aloneBuy;
        private String taskPrice;
        private String name;
        private String orderNum;

        private String yhPrice;

        public String getYhPrice() {
            return yhPrice;
        }

        public void setYhPrice(String yhPrice) {
            this.yhPrice = yhPrice;
        }

        public String getTaskPrice() {
            return taskPrice;
        }

        public void setTaskPrice(String taskPrice) {
            this.taskPrice = taskPrice;
        }

        public String getAloneBuy() {
            return aloneBuy;
        }

        public void setAloneBuy(String aloneBuy) {
            this.aloneBuy = aloneBuy;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }
    }

    /**
     * Button data for the box, held as Strings for the button texts and prices plus an int status;
     * like the other inner classes, it needs an enclosing BoxInfoBean to be created.
     */
    public class BoxButtonInfo implements Serializable {
        private static final long serialVersionUID = 201908281048L;
        private String directBuy;//直接购买按钮

        private String preferentialPrice;
        private String dotaskBuy;

        private String youzanPrice;
        private int status;//按钮状态 0在售 1售罄...

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getYouzanPrice() {
            return youzanPrice;
        }

        public void setYouzanPrice(String youzanPrice) {
            this.youzanPrice = youzanPrice;
        }

        public String getDirectBuy() {
            return directBuy;
        }

        public void setDirectBuy(String directBuy) {
            this.directBuy = directBuy;
        }

        public String getPreferentialPrice() {
            return preferentialPrice;
        }

        public void setPreferentialPrice(String preferentialPrice) {
            this.preferentialPrice = preferentialPrice;
        }

        public String getDotaskBuy() {
            return dotaskBuy;
        }

        public void setDotaskBuy(String dotaskBuy) {
            this.dotaskBuy = dotaskBuy;
        }

    }


    /**
     * The needed and completed counts are stored separately, and no method compares them or
     * derives a remaining count, so callers do that arithmetic; for example, need 3 and complete 1
     * leaves 2.
     */
    public class TaskInfoBean implements Serializable {

        private static final long serialVersionUID = 201908221103L;
        private long id;
        private int taskNeedNum;
        private int taskCompleteNum;
        private int status;

        private long userProjectId;

        public long getUserProjectId() {
            return userProjectId;
        }

        public void setUserProjectId(long userProjectId) {
            this.userProjectId = userProjectId;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

    }


    public SixElementBean getSixElement() {
        return sixElement;
    }

    public void setSixElement(SixElementBean sixElement) {
        this.sixElement = sixElement;
    }

    public String getSkinPicture() {
        return skinPicture;
    }

    public void setSkinPicture(String skinPicture) {
        this.skinPicture = skinPicture;
    }

    public long getUserProjectId() {
        return userProjectId;
    }

    public void setUserProjectId(long userProjectId) {
        this.userProjectId = userProjectId;
    }

    public String getGoBuyUrl() {
        return goBuyUrl;
    }

    public void setGoBuyUrl(String goBuyUrl) {
        this.goBuyUrl = goBuyUrl;
    }

    public String getBlack_white_model() {
        return black_white_model2;
    }

    public void setBlack_white_model(String black_white_model) {
        this.black_white_model2 = black_white_model;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public long getTaskTimeLimit() {
        return taskTimeLimit;
    }

    public void setTaskTimeLimit(long taskTimeLimit) {
        this.taskTimeLimit = taskTimeLimit;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public String getTypeTitle() {
        return typeTitle;
    }

    public void setTypeTitle(String typeTitle) {
        this.typeTitle = typeTitle;
    }

    /**
     * This setter sits apart from its getter getTaskId further down; both touch only the taskId
     * field.
     */
    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public TaskInfoBean getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(TaskInfoBean taskInfo) {
        this.taskInfo = taskInfo;
    }

    public long getTaskId() {
        return taskId;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public BoxProjectBean getBoxProject() {
        return boxProject;
    }

    public void setBoxProject(BoxProjectBean boxProject) {
        this.boxProject = boxProject;
    }

    public List<BoxProductBean> getProductList() {
        return productList;
    }

    public void setProductList(List<BoxProductBean> productList) {
        this.productList = productList;
    }

    public BoxButtonInfo getBoxButtonOfficial() {
        return boxButtonOfficial;
    }

    public void setBoxButtonOfficial(BoxButtonInfo boxButtonOfficial) {
        this.boxButtonOfficial = boxButtonOfficial;
    }
}
