package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class CompareCompositionBean implements Serializable {
    private String displayName;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
    private String numOne;

    public String getNumOne() {
        return numOne;
    }

    public void setNumOne(String numOne) {
        this.numOne = numOne;
    }
    private String numTwo;

    public String getNumTwo() {
        return numTwo;
    }

    public void setNumTwo(String numTwo) {
        this.numTwo = numTwo;
    }
    private String percentOne;

    public String getPercentOne() {
        return percentOne;
    }

    public void setPercentOne(String percentOne) {
        this.percentOne = percentOne;
    }
    private String percentTwo;

    public String getPercentTwo() {
        return percentTwo;
    }

    public void setPercentTwo(String percentTwo) {
        this.percentTwo = percentTwo;
    }
    private String displayNameLeft;

    public String getDisplayNameLeft() {
        return displayNameLeft;
    }

    public void setDisplayNameLeft(String displayNameLeft) {
        this.displayNameLeft = displayNameLeft;
    }
    private String displayNameRight;

    public String getDisplayNameRight() {
        return displayNameRight;
    }

    public void setDisplayNameRight(String displayNameRight) {
        this.displayNameRight = displayNameRight;
    }
}
