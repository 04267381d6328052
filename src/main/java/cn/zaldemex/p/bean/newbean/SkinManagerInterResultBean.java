/*
 * Groups a report object, a list of block objects, a score, a message, a state code and a skin
 * string as one serializable result, each read and written through plain accessors that store and
 * return references as given.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.List;

public class SkinManagerInterResultBean implements Serializable {

    /**
     * The fixed ID keeps older serialized forms readable after field changes, but serializing
     * still needs the report object, the list and its elements to be serializable at runtime when
     * they are non-null.
     */
    private static final long serialVersionUID = 1L;
    private EntitySkinTestUnscrambleBean entitySkinTestUnscramble;//肤质完整报告
    private List<SkinTestBlockCachesBean> skinTestBlockCaches; //项目原因及护理建议
    /**
     * Integer rather than int, so an absent score stays null, while an unset state falls back to
     * 0.
     */
    private Integer doyenScore;//肤质得分
    private String skinResMsg;
    private int state;
    private String skin;

    public EntitySkinTestUnscrambleBean getEntitySkinTestUnscramble() {
        return entitySkinTestUnscramble;
    }

    public void setEntitySkinTestUnscramble(EntitySkinTestUnscrambleBean entitySkinTestUnscramble) {
        this.entitySkinTestUnscramble = entitySkinTestUnscramble;
    }

    public List<SkinTestBlockCachesBean> getSkinTestBlockCaches() {
        return skinTestBlockCaches;
    }

    public void setSkinTestBlockCaches(List<SkinTestBlockCachesBean> skinTestBlockCaches) {
        this.skinTestBlockCaches = skinTestBlockCaches;
    }

    public Integer getDoyenScore() {
        return doyenScore;
    }

    public void setDoyenScore(Integer doyenScore) {
        this.doyenScore = doyenScore;
    }

    public String getSkinResMsg() {
        return skinResMsg;
    }

    public void setSkinResMsg(String skinResMsg) {
        this.skinResMsg = skinResMsg;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }


    public String getSkin() {
        return skin;
    }

    public void setSkin(String skin) {
        this.skin = skin;
    }


}
