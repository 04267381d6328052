/*
 * Holds one row that sets two sides against each other: a shared displayName, left and right
 * display names, a count and a percentage for each side, and an int id.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class CompareCompositionBean implements Serializable {
    private String displayName;
    /**
     * Counts and percentages are kept as Strings, so they are shown as given and any arithmetic on
     * them needs parsing first, e.g. Integer.parseInt("12").
     */
    private String numOne;
    private String numTwo;
    private String percentOne;
    private String percentTwo;
    /**
     * displayNameLeft and displayNameRight sit beside the One and Two fields, but nothing in the
     * class ties them together, so callers must keep the One values and the left name in matching
     * order.
     */
    private String displayNameLeft;
    private String displayNameRight;
    /**
     * id is the only primitive field, so it reads 0 when never set, while every String field stays
     * null.
     */
    private int id;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getNumOne() {
        return numOne;
    }

    public void setNumOne(String numOne) {
        this.numOne = numOne;
    }

    public String getNumTwo() {
        return numTwo;
    }

    public void setNumTwo(String numTwo) {
        this.numTwo = numTwo;
    }

    public String getPercentOne() {
        return percentOne;
    }

    public void setPercentOne(String percentOne) {
        this.percentOne = percentOne;
    }

    public String getPercentTwo() {
        return percentTwo;
    }

    public void setPercentTwo(String percentTwo) {
        this.percentTwo = percentTwo;
    }

    public String getDisplayNameLeft() {
        return displayNameLeft;
    }

    public void setDisplayNameLeft(String displayNameLeft) {
        this.displayNameLeft = displayNameLeft;
    }

    public String getDisplayNameRight() {
        return displayNameRight;
    }

    public void setDisplayNameRight(String displayNameRight) {
        this.displayNameRight = displayNameRight;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
