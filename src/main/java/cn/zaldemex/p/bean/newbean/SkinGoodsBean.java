/*
 * Carries a product list response whose ResultBean holds a total, a list of ListBean rows and a
 * separate list of SubCategoryBean entries. Each ListBean row has product fields plus two flags,
 * titleRow and goonAdd, and an optional EntityInfo that nests its own image and title. Nothing in
 * these classes fills or checks the values; they are read and written only through the accessors.
 */
package cn.zaldemex.p.bean.newbean;

import java.util.List;

import java.io.Serializable;
import java.util.ArrayList;

public class SkinGoodsBean implements Serializable {
    private int ret;
    private String msg;
    private ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable {
        /**
         * total is set apart from list, so inserting extra rows into list does not change it.
         */
        private int total;
        private List<ListBean> list;
        /**
         * Declared as an ArrayList while list is a List, so setSubCategory needs an actual
         * ArrayList instance.
         */
        private ArrayList<SkinGoodsBean.ResultBean.SubCategoryBean> subCategory;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {
            /**
             * Both flags are false on a new row, so every row is a plain row until a caller sets
             * one of them.
             */
            private boolean titleRow;
            private boolean goonAdd;
            private int id;
            private String title;
            private String image;
            private int categoryId;
            /**
             * openTime and releaseDate are kept as raw strings, and nothing here parses them into
             * dates.
             */
            private String openTime;
            /**
             * Null unless set, so reading its image or title needs a null check.
             */
            private EntityInfo entityInfo;
            /**
             * Reads 0 when it has not been set.
             */
            private int open;
            private String releaseDate;
            /**
             * Being an Integer, usedType is null when absent, and unboxing it without a check
             * throws NullPointerException.
             */
            private Integer usedType;

            /**
             * 列表中的子分类标题行（不来自服务器）
             */
            /**
             * 列表中每组末尾的“继续添加”行（不来自服务器）
             */

            public boolean isTitleRow() {
                return titleRow;
            }

            /**
             * This overload sets the titleRow flag. Java picks between the two setTitle methods by
             * argument type, so setTitle(true) marks a header row and setTitle("Cream") sets the
             * title text.
             */
            public void setTitle(boolean titleRow) {
                this.titleRow = titleRow;
            }

            public boolean isGoonAdd() {
                return goonAdd;
            }

            public void setGoonAdd(boolean goonAdd) {
                this.goonAdd = goonAdd;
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

            /**
             * Stores the text only and leaves titleRow unchanged.
             */
            public void setTitle(String title) {
                this.title = title;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public int getCategoryId() {
                return categoryId;
            }

            public void setCategoryId(int categoryId) {
                this.categoryId = categoryId;
            }

            public String getOpenTime() {
                return openTime;
            }

            public void setOpenTime(String openTime) {
                this.openTime = openTime;
            }

            public EntityInfo getEntityInfo() {
                return entityInfo;
            }

            public void setEntityInfo(EntityInfo entityInfo) {
                this.entityInfo = entityInfo;
            }

            public int getOpen() {
                return open;
            }

            public void setOpen(int open) {
                this.open = open;
            }

            public String getReleaseDate() {
                return releaseDate;
            }

            public void setReleaseDate(String releaseDate) {
                this.releaseDate = releaseDate;
            }

            public Integer getUsedType() {
                return usedType;
            }

            public void setUsedType(Integer usedType) {
                this.usedType = usedType;
            }

            /**
             * Static nested holder with its own image source and title, separate from the row's
             * title and image fields.
             */
            public static class EntityInfo implements Serializable {
                private String imgSrc;
                private String title;

                public String getImgSrc() {
                    return imgSrc;
                }

                public void setImgSrc(String imgSrc) {
                    this.imgSrc = imgSrc;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }
        }

        /**
         * One subcategory with its name and int id; the id reads 0 when unset.
         */
        public static class SubCategoryBean implements Serializable {
            private String categoryName;
            private int id;

            public String getCategoryName() {
                return categoryName;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }

        /**
         * Returns the stored ArrayList itself, so changes made through it alter this result.
         */
        public ArrayList<SkinGoodsBean.ResultBean.SubCategoryBean> getSubCategory() {
            return subCategory;
        }

        public void setSubCategory(ArrayList<SkinGoodsBean.ResultBean.SubCategoryBean> subCategory) {
            this.subCategory = subCategory;
        }
    }
}
