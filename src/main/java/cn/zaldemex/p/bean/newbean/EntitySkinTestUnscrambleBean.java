/*
 * Serializable holder for a skin test result made of ret, msg and a PresentationBean with two
 * string lists. It also holds a skin guide with a title, tags, a HabitsCustomsBean of explanation
 * and advice lists, and a list of further guide entries. All members are plain fields with getters
 * and setters, and lists are stored and returned by reference.
 */
package cn.zaldemex.p.bean.newbean;

import cn.zaldemex.p.bean.SkinGuideBean;
import java.util.List;

import java.io.Serializable;

public class EntitySkinTestUnscrambleBean implements Serializable {
    private int ret;
    private String msg;
    private PresentationBean presentation;
    /**
     * The simple name SkinGuideBean here resolves to the nested
     * EntitySkinTestUnscrambleBean.SkinGuideBean declared below, because a member type shadows any
     * imported type of the same simple name inside the class body.
     */
    private SkinGuideBean skinGuide;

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

    public PresentationBean getPresentation() {
        return presentation;
    }

    public void setPresentation(PresentationBean presentation) {
        this.presentation = presentation;
    }

    public SkinGuideBean getSkinGuide() {
        return skinGuide;
    }

    public void setSkinGuide(SkinGuideBean skinGuide) {
        this.skinGuide = skinGuide;
    }

    public static class PresentationBean implements Serializable {
        /**
         * point and skinProblems are independent lists; each is null until set, and an empty list
         * stays distinct from null.
         */
        private List<String> point;
        private List<String> skinProblems;

        public List<String> getPoint() {
            return point;
        }

        public void setPoint(List<String> point) {
            this.point = point;
        }

        public List<String> getSkinProblems() {
            return skinProblems;
        }

        public void setSkinProblems(List<String> skinProblems) {
            this.skinProblems = skinProblems;
        }
    }

    public static class SkinGuideBean implements Serializable {
        private String title;
        /**
         * A single String stored exactly as set, not a list.
         */
        private String tags;
        /**
         * habitsCustoms holds lists of explanations and advice, while each SkinGuideOtherListBean
         * holds a single explain and advise string, so the same names carry different types at the
         * two levels.
         */
        private HabitsCustomsBean habitsCustoms;
        private List<SkinGuideOtherListBean> skinGuideOtherList;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public HabitsCustomsBean getHabitsCustoms() {
            return habitsCustoms;
        }

        public void setHabitsCustoms(HabitsCustomsBean habitsCustoms) {
            this.habitsCustoms = habitsCustoms;
        }

        public List<SkinGuideOtherListBean> getSkinGuideOtherList() {
            return skinGuideOtherList;
        }

        public void setSkinGuideOtherList(List<SkinGuideOtherListBean> skinGuideOtherList) {
            this.skinGuideOtherList = skinGuideOtherList;
        }

        public static class HabitsCustomsBean implements Serializable {
            /**
             * explain and advise are separate lists; this class does not require them to have the
             * same length or order.
             */
            private List<String> explain;
            private List<String> advise;

            public List<String> getExplain() {
                return explain;
            }

            public void setExplain(List<String> explain) {
                this.explain = explain;
            }

            public List<String> getAdvise() {
                return advise;
            }

            public void setAdvise(List<String> advise) {
                this.advise = advise;
            }
        }

        public static class SkinGuideOtherListBean implements Serializable {
            private String title;
            private String explain;
            private String advise;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getExplain() {
                return explain;
            }

            public void setExplain(String explain) {
                this.explain = explain;
            }

            public String getAdvise() {
                return advise;
            }

            public void setAdvise(String advise) {
                this.advise = advise;
            }
        }
    }
}
