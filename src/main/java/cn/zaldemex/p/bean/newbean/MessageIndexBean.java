/*
 * Models one page of broadcast messages: a total count plus a list of BroadcastMsgBean items, each
 * carrying its own JumpAppBean describing where it leads. Serializing the page writes every
 * message and its jump target, which works because JumpAppBean also implements Serializable.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.List;

/**
 * 官方广播消息的一页。
 */
public class MessageIndexBean implements Serializable {
    /**
     * total is separate from list, so the page size comes from list.size(), not from total.
     */
    private int total;
    private List<BroadcastMsgBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<BroadcastMsgBean> getList() {
        return list;
    }

    public void setList(List<BroadcastMsgBean> list) {
        this.list = list;
    }

    public static class BroadcastMsgBean implements Serializable {
        private int id;
        private String title;
        private String content;
        private String imgSrc;
        /**
         * createStamp is a long, unlike the int id, and defaults to 0 when unset.
         */
        private long createStamp;
        /**
         * jump may be null when the message has no target set, so readers check it before use.
         */
        private JumpAppBean jump;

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImgSrc() {
            return imgSrc;
        }

        public void setImgSrc(String imgSrc) {
            this.imgSrc = imgSrc;
        }

        public long getCreateStamp() {
            return createStamp;
        }

        public void setCreateStamp(long createStamp) {
            this.createStamp = createStamp;
        }

        public JumpAppBean getJump() {
            return jump;
        }

        public void setJump(JumpAppBean jump) {
            this.jump = jump;
        }
    }
}
