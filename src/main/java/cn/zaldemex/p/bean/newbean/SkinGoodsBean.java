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
        private int total;
        private List<ListBean> list;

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
            private int id;
            private String title;
            private String image;
            private int categoryId;
            private String openTime;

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

            private EntityInfo entityInfo;

            public EntityInfo getEntityInfo() {
                return entityInfo;
            }

            public void setEntityInfo(EntityInfo entityInfo) {
                this.entityInfo = entityInfo;
            }
            private int open;

            public int getOpen() {
                return open;
            }

            public void setOpen(int open) {
                this.open = open;
            }
            private String releaseDate;

            public String getReleaseDate() {
                return releaseDate;
            }

            public void setReleaseDate(String releaseDate) {
                this.releaseDate = releaseDate;
            }
            private Integer usedType;

            public Integer getUsedType() {
                return usedType;
            }

            public void setUsedType(Integer usedType) {
                this.usedType = usedType;
            }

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

        public static class SubCategoryBean implements Serializable {
            private String categoryName;

            public String getCategoryName() {
                return categoryName;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }
            private int id;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }

        private ArrayList<SkinGoodsBean.ResultBean.SubCategoryBean> subCategory;

        public ArrayList<SkinGoodsBean.ResultBean.SubCategoryBean> getSubCategory() {
            return subCategory;
        }

        public void setSubCategory(ArrayList<SkinGoodsBean.ResultBean.SubCategoryBean> subCategory) {
            this.subCategory = subCategory;
        }
    }
}
