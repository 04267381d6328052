/*
 * Serializable holder for one project entry: twelve private fields, each with a getter and setter
 * that read or write it directly, with no checks or conversion.
 */
package cn.zaldemex.p.bean;

import java.util.List;

import java.io.Serializable;

public class BoxProjectBean implements Serializable {
    /**
     * Until set, int fields read 0 and Strings and goodImgsArr read null, so these defaults are
     * the only way to tell a missing value from a real one.
     */
    private int id;
    private String projectTitle;
    private String projectSubtitle;
    private String mainTitle;
    private String subTitle;
    private String entryButton;
    private String applySkin;
    /**
     * marketPrice and containProductNum are ints, so a fractional value cannot be held.
     */
    private int marketPrice;
    private int containProductNum;
    private String description;
    /**
     * The list is held by reference: setGoodImgsArr stores the caller's list and getGoodImgsArr
     * returns it, so edits on either side show on both.
     */
    private List<String> goodImgsArr;
    /**
     * taskType is a plain int with no range check, so any value, negatives included, is stored as
     * given.
     */
    private int taskType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProjectTitle() {
        return projectTitle;
    }

    public void setProjectTitle(String projectTitle) {
        this.projectTitle = projectTitle;
    }

    public String getProjectSubtitle() {
        return projectSubtitle;
    }

    public void setProjectSubtitle(String projectSubtitle) {
        this.projectSubtitle = projectSubtitle;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getEntryButton() {
        return entryButton;
    }

    public void setEntryButton(String entryButton) {
        this.entryButton = entryButton;
    }

    public String getApplySkin() {
        return applySkin;
    }

    public void setApplySkin(String applySkin) {
        this.applySkin = applySkin;
    }

    public int getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(int marketPrice) {
        this.marketPrice = marketPrice;
    }

    public int getContainProductNum() {
        return containProductNum;
    }

    public void setContainProductNum(int containProductNum) {
        this.containProductNum = containProductNum;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getGoodImgsArr() {
        return goodImgsArr;
    }

    public void setGoodImgsArr(List<String> goodImgsArr) {
        this.goodImgsArr = goodImgsArr;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }
}
