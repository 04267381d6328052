/*
 * Describes one category group: an int rid2 with its rid2Title and a tagImg, a list of
 * EntityRelationBean sub-entries, and a ParamsBean holding four head strings. Each sub-entry has
 * its own id, rid3Title, three image strings and a choose flag, so the group and its entries share
 * no state beyond the list that links them. All types are static Serializable holders, and every
 * list or nested object is null until its setter runs.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.List;

public class DataCategoryBean implements Serializable {
    private String rid2Title;
    private int rid2;
    private String tagImg;
    /**
     * entityRelations is returned by reference, so changing a returned list, or an entry's choose
     * flag, changes this bean.
     */
    private List<EntityRelationBean> entityRelations;
    private ParamsBean params;

    public static class EntityRelationBean implements Serializable {
        private int id;
        private String rid3Title;
        /**
         * choose starts false, and nothing here limits a list to one chosen entry, so any number
         * of entries can be true.
         */
        private boolean choose;
        /**
         * imgSrc2, imgSrc1 and img are three independent strings, and no code here picks one over
         * the others.
         */
        private String imgSrc2;
        private String imgSrc1;
        private String img;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRid3Title() {
            return rid3Title;
        }

        public void setRid3Title(String rid3Title) {
            this.rid3Title = rid3Title;
        }

        public boolean isChoose() {
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }

        public String getImgSrc2() {
            return imgSrc2;
        }

        public void setImgSrc2(String imgSrc2) {
            this.imgSrc2 = imgSrc2;
        }

        public String getImgSrc1() {
            return imgSrc1;
        }

        public void setImgSrc1(String imgSrc1) {
            this.imgSrc1 = imgSrc1;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }

    public static class ParamsBean implements Serializable {
        /**
         * head3 and head4 are declared before head1 and head2; reading them by name is unaffected,
         * but anything that lists fields in declaration order sees 3, 4, 1, 2.
         */
        private String head3;
        private String head4;
        private String head1;
        private String head2;

        public String getHead3() {
            return head3;
        }

        public void setHead3(String head3) {
            this.head3 = head3;
        }

        public String getHead4() {
            return head4;
        }

        public void setHead4(String head4) {
            this.head4 = head4;
        }

        public String getHead1() {
            return head1;
        }

        public void setHead1(String head1) {
            this.head1 = head1;
        }

        public String getHead2() {
            return head2;
        }

        public void setHead2(String head2) {
            this.head2 = head2;
        }
    }

    /**
     * These top-level accessors follow the nested classes and return the stored references, not
     * copies.
     */
    public String getRid2Title() {
        return rid2Title;
    }

    public void setRid2Title(String rid2Title) {
        this.rid2Title = rid2Title;
    }

    public int getRid2() {
        return rid2;
    }

    public void setRid2(int rid2) {
        this.rid2 = rid2;
    }

    public String getTagImg() {
        return tagImg;
    }

    public void setTagImg(String tagImg) {
        this.tagImg = tagImg;
    }

    public List<EntityRelationBean> getEntityRelations() {
        return entityRelations;
    }

    public void setEntityRelations(List<EntityRelationBean> entityRelations) {
        this.entityRelations = entityRelations;
    }

    public ParamsBean getParams() {
        return params;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }
}
