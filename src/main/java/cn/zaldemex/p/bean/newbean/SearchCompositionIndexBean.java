/*
 * Models a search index response: an int state plus a DataBean holding two int counters and a list
 * of SearchAllBean items, read through plain getters and setters. DataBean also declares
 * ItemsBean, a flat text-only record. DataBean's own items list is typed to SearchAllBean, not
 * ItemsBean. No method here validates, converts or derives anything, so every count, id and time
 * arrives exactly as the response or the caller set it.
 */
package cn.zaldemex.p.bean.newbean;

import cn.zaldemex.p.bean.search.SearchAllBean;

import java.util.List;

/**
 * 搜索词组索引返回
 */
public class SearchCompositionIndexBean {

    /**
     * data is null until set, so getData() must be null-checked before rows, total or items are
     * read; state defaults to 0 when absent.
     */
    private DataBean data;
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Keeps rows, total and items side by side with no link between them. Nothing checks rows or
     * total against items.size(), so a DataBean with total 45, rows 10 and an empty list is
     * accepted as is, and any arithmetic on these values belongs to the caller.
     */
    public static class DataBean {
        private int rows;
        private int total;
        /**
         * The elements are SearchAllBean, a type from the search package; the list is null when
         * unset, so loops over getItems() need a null check first.
         */
        private List<SearchAllBean> items;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getRows() {
            return rows;
        }

        public void setRows(int rows) {
            this.rows = rows;
        }

        /**
         * Returns the stored list itself rather than a copy, so a caller that adds or removes
         * entries changes this bean's contents.
         */
        public List<SearchAllBean> getItems() {
            return items;
        }

        public void setItems(List<SearchAllBean> items) {
            this.items = items;
        }

        /**
         * A flat record with no logic: each of its 57 fields is a String with a matching getter
         * and setter, nothing is computed or defaulted, and a fresh instance has every field null.
         */
        public static class ItemsBean {
            /**
             * Every field is text, including counts, ids, flags and times, so any numeric, boolean
             * or date use needs explicit conversion by the caller, and absent values stay null
             * rather than 0 or false.
             */
            private String acne_risk;
            private String active;
            private String author;
            private String author_id;
            private String author_image;
            /**
             * Counts such as collection_num, comment_num, like_num, hit_num, notlike_num, part_num
             * and used_num are Strings. Integer.parseInt("12") yields 12, while null or an empty
             * string throws NumberFormatException, so a caller must choose a fallback.
             */
            private String collection_num;
            private String comment_num;
            /**
             * commentcount and likecount are separate fields from comment_num and like_num.
             * Setting one never updates the other, so each pair can disagree and a reader must
             * decide which one to use.
             */
            private String commentcount;
            /**
             * create_stamp, publish_time and tstamp are plain text and no format is fixed here, so
             * turning them into numbers or dates is left to callers, who must also handle null.
             */
            private String create_stamp;
            private String descp;
            private String efficacy;
            private String english;
            /**
             * goods_ids is one String, not a list; this class defines no separator and never
             * splits it into separate ids.
             */
            private String goods_ids;
            /**
             * header_image and header_imageSrc are an independent pair, like image/imageSrc,
             * mini_image/mini_imageSrc and pc_image/pc_imageSrc. No setter copies one into the
             * other, so either may be null while its partner is set.
             */
            private String header_image;
            private String header_imageSrc;
            private String headimgurl;
            /**
             * hidden, hot and active are Strings, not booleans, so any test compares text with
             * equals. Calling equals on the expected literal rather than on the field avoids a
             * NullPointerException when the field is null.
             */
            private String hidden;
            private String hit;
            private String hit_num;
            private String hot;
            /**
             * Ids, including id, pid, mpid, mid, author_id, user_id and p_entity_id, are Strings,
             * so equality needs equals rather than ==. Because the comparison is textual, 7 and 07
             * count as different ids.
             */
            private String id;
            private String image;
            private String imageSrc;
            private String index_name;
            private String like_num;
            private String likecount;
            private String mid;
            private String mini_image;
            private String mini_imageSrc;
            private String mpid;
            private String name;
            /**
             * namelength is stored, not computed: setName leaves it unchanged, so it need not
             * match name.length() unless the caller sets both.
             */
            private String namelength;
            private String nickname;
            private String notlike_num;
            private String other_title;
            private String p_entity_id;
            private String part_num;
            private String path;
            private String pc_image;
            private String pc_imageSrc;
            private String pid;
            private String publish_time;
            private String remark;
            private String safety;
            private String shenyong;
            private String skin;
            /**
             * sort is a String, so ordering items by it with compareTo is lexicographic and 10
             * comes before 9; parse it first to get numeric order.
             */
            private String sort;
            private String subhead;
            private String tag;
            private String title;
            private String tstamp;
            private String type;
            private String used;
            private String used_name;
            private String used_num;
            /**
             * used, used_name, used_num and usedtitle are four independent Strings, and no setter
             * keeps them consistent with each other.
             */
            private String usedtitle;
            private String user_id;


            /**
             * The accessors appear in a different order from the fields but pair with them one to
             * one by name. Each one only returns or assigns its field, with no trimming or null
             * handling.
             */
            public String getLikecount() {
                return likecount;
            }

            public void setLikecount(String likecount) {
                this.likecount = likecount;
            }

            public String getOther_title() {
                return other_title;
            }

            public void setOther_title(String other_title) {
                this.other_title = other_title;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getUsed() {
                return used;
            }

            public void setUsed(String used) {
                this.used = used;
            }

            public String getShenyong() {
                return shenyong;
            }

            public void setShenyong(String shenyong) {
                this.shenyong = shenyong;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getIndex_name() {
                return index_name;
            }

            public void setIndex_name(String index_name) {
                this.index_name = index_name;
            }

            public String getCommentcount() {
                return commentcount;
            }

            public void setCommentcount(String commentcount) {
                this.commentcount = commentcount;
            }

            /**
             * With underscore names such as getAcne_risk, the bean property derived from the
             * accessor is acne_risk, which matches the field, so accessor-based and field-based
             * mapping agree on these keys.
             */
            public String getAcne_risk() {
                return acne_risk;
            }

            public void setAcne_risk(String acne_risk) {
                this.acne_risk = acne_risk;
            }

            public String getHit() {
                return hit;
            }

            public void setHit(String hit) {
                this.hit = hit;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getMpid() {
                return mpid;
            }

            public void setMpid(String mpid) {
                this.mpid = mpid;
            }

            public String getUsedtitle() {
                return usedtitle;
            }

            public void setUsedtitle(String usedtitle) {
                this.usedtitle = usedtitle;
            }

            public String getUsed_name() {
                return used_name;
            }

            public void setUsed_name(String used_name) {
                this.used_name = used_name;
            }

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public String getEfficacy() {
                return efficacy;
            }

            public void setEfficacy(String efficacy) {
                this.efficacy = efficacy;
            }

            public String getUsed_num() {
                return used_num;
            }

            public void setUsed_num(String used_num) {
                this.used_num = used_num;
            }

            public String getSafety() {
                return safety;
            }

            public void setSafety(String safety) {
                this.safety = safety;
            }

            public String getNamelength() {
                return namelength;
            }

            public void setNamelength(String namelength) {
                this.namelength = namelength;
            }

            public String getHot() {
                return hot;
            }

            public void setHot(String hot) {
                this.hot = hot;
            }

            public String getActive() {
                return active;
            }

            public void setActive(String active) {
                this.active = active;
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

            public String getHit_num() {
                return hit_num;
            }

            public void setHit_num(String hit_num) {
                this.hit_num = hit_num;
            }

            public String getNotlike_num() {
                return notlike_num;
            }

            public void setNotlike_num(String notlike_num) {
                this.notlike_num = notlike_num;
            }

            public String getImageSrc() {
                return imageSrc;
            }

            public void setImageSrc(String imageSrc) {
                this.imageSrc = imageSrc;
            }

            public String getGoods_ids() {
                return goods_ids;
            }

            public void setGoods_ids(String goods_ids) {
                this.goods_ids = goods_ids;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDescp() {
                return descp;
            }

            public void setDescp(String descp) {
                this.descp = descp;
            }

            public String getPart_num() {
                return part_num;
            }

            public void setPart_num(String part_num) {
                this.part_num = part_num;
            }

            public String getPublish_time() {
                return publish_time;
            }

            public void setPublish_time(String publish_time) {
                this.publish_time = publish_time;
            }

            public String getMini_imageSrc() {
                return mini_imageSrc;
            }

            public void setMini_imageSrc(String mini_imageSrc) {
                this.mini_imageSrc = mini_imageSrc;
            }

            public String getComment_num() {
                return comment_num;
            }

            public void setComment_num(String comment_num) {
                this.comment_num = comment_num;
            }

            public String getLike_num() {
                return like_num;
            }

            public void setLike_num(String like_num) {
                this.like_num = like_num;
            }

            public String getMini_image() {
                return mini_image;
            }

            public void setMini_image(String mini_image) {
                this.mini_image = mini_image;
            }

            public String getHeader_image() {
                return header_image;
            }

            public void setHeader_image(String header_image) {
                this.header_image = header_image;
            }

            public String getSort() {
                return sort;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public String getHeader_imageSrc() {
                return header_imageSrc;
            }

            public void setHeader_imageSrc(String header_imageSrc) {
                this.header_imageSrc = header_imageSrc;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public String getAuthor_image() {
                return author_image;
            }

            public void setAuthor_image(String author_image) {
                this.author_image = author_image;
            }

            public String getTstamp() {
                return tstamp;
            }

            public void setTstamp(String tstamp) {
                this.tstamp = tstamp;
            }

            public String getPc_imageSrc() {
                return pc_imageSrc;
            }

            public void setPc_imageSrc(String pc_imageSrc) {
                this.pc_imageSrc = pc_imageSrc;
            }

            public String getSkin() {
                return skin;
            }

            public void setSkin(String skin) {
                this.skin = skin;
            }

            public String getCollection_num() {
                return collection_num;
            }

            public void setCollection_num(String collection_num) {
                this.collection_num = collection_num;
            }

            public String getAuthor() {
                return author;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public String getPc_image() {
                return pc_image;
            }

            public void setPc_image(String pc_image) {
                this.pc_image = pc_image;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public String getSubhead() {
                return subhead;
            }

            public void setSubhead(String subhead) {
                this.subhead = subhead;
            }

            public String getAuthor_id() {
                return author_id;
            }

            public void setAuthor_id(String author_id) {
                this.author_id = author_id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getP_entity_id() {
                return p_entity_id;
            }

            public void setP_entity_id(String p_entity_id) {
                this.p_entity_id = p_entity_id;
            }

            public String getHidden() {
                return hidden;
            }

            public void setHidden(String hidden) {
                this.hidden = hidden;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getCreate_stamp() {
                return create_stamp;
            }

            public void setCreate_stamp(String create_stamp) {
                this.create_stamp = create_stamp;
            }

            /**
             * headimgurl and author_image are separate fields with separate accessors; nothing
             * here picks one over the other or fills one from the other.
             */
            public String getHeadimgurl() {
                return headimgurl;
            }

            public void setHeadimgurl(String headimgurl) {
                this.headimgurl = headimgurl;
            }


        }



    }
}
