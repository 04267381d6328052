/*
 * Describes one task entry as flat public fields with a getter and setter for each, in a
 * Serializable class; no method checks or converts values, so every setter stores its argument as
 * given.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

/**
 * 用于我的页面中，任务
 */
public class UserMissionBean implements Serializable {

    /**
     * Changing this value makes instances serialized under the old value fail to read back.
     */
    public static final long serialVersionUID = 202007221958L;
    /**
     * action	String	点击后跳转或事件
     * buttonText	String	按钮文字
     * buttonType	int	按钮类型
     * conditionDay	int	持续时间
     * headImg	String	图片
     * integralValue	String	积分值
     * num	int	数量
     * process	int	进度
     * taskProgress	String	任务进度
     * taskTitle	String	任务标题
     * taskType	String	任务类型
     */
    public String action;
    public String buttonText;
    /**
     * Int fields such as this start at 0, so an unset value reads the same as an explicit 0.
     */
    public int buttonType;
    public int conditionDay;
    public String headImg;
    /**
     * Kept as a String rather than a number, so any arithmetic on it needs parsing by the caller.
     */
    public String integralValue;
    public int num;
    /**
     * Stored as an int next to the String taskProgress; nothing here keeps the two in step or
     * bounds either to a range.
     */
    public int process;
    public String taskProgress;
    public String taskTitle;
    public String taskType;

    /**
     * Getters return the fields directly; Strings are null until a setter or direct assignment
     * fills them.
     */
    public String getAction() {
        return action;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getButtonType() {
        return buttonType;
    }

    public int getConditionDay() {
        return conditionDay;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getIntegralValue() {
        return integralValue;
    }

    public int getNum() {
        return num;
    }

    public int getProcess() {
        return process;
    }

    public String getTaskProgress() {
        return taskProgress;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public void setConditionDay(int conditionDay) {
        this.conditionDay = conditionDay;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setIntegralValue(String integralValue) {
        this.integralValue = integralValue;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public void setTaskProgress(String taskProgress) {
        this.taskProgress = taskProgress;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }
}
