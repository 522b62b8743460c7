package com.app.newiptv.bean;

/**
 * KeyBoard is a plain mutable holder of five strings: one for the center and one each for left,
 * top, rigth and bottom. The constructor sets all five together, and the setters change them one
 * at a time. No method checks or converts the values, so any string or null is kept as given, and
 * toString prints all five in quotes.
 */
public class KeyBoard {

    private String centerNumber;
    private String leftNumber;
    private String topNumber;
    private String rigthNumber;
    private String bottomNumber;

    /**
     * The argument order is center, left, top, rigth, bottom, which differs from the order of the
     * getters below, so callers must pass values by position with care.
     */
    public KeyBoard(String centerNumber, String leftNumber, String topNumber, String rigthNumber, String bottomNumber) {
        this.centerNumber = centerNumber;
        this.leftNumber = leftNumber;
        this.topNumber = topNumber;
        this.rigthNumber = rigthNumber;
        this.bottomNumber = bottomNumber;
    }

    public String getBottomNumber() {
        return bottomNumber;
    }

    public void setBottomNumber(String bottomNumber) {
        this.bottomNumber = bottomNumber;
    }

    public String getCenterNumber() {
        return centerNumber;
    }

    public void setCenterNumber(String centerNumber) {
        this.centerNumber = centerNumber;
    }

    public String getLeftNumber() {
        return leftNumber;
    }

    public void setLeftNumber(String leftNumber) {
        this.leftNumber = leftNumber;
    }

    public String getTopNumber() {
        return topNumber;
    }

    public void setTopNumber(String topNumber) {
        this.topNumber = topNumber;
    }

    public String getRigthNumber() {
        return rigthNumber;
    }

    public void setRigthNumber(String rigthNumber) {
        this.rigthNumber = rigthNumber;
    }

    @Override
    public String toString() {
        return "KeyBoard{" +
                "centerNumber='" + centerNumber + '\'' +
                ", leftNumber='" + leftNumber + '\'' +
                ", topNumber='" + topNumber + '\'' +
                ", rigthNumber='" + rigthNumber + '\'' +
                ", bottomNumber='" + bottomNumber + '\'' +
                '}';
    }
}
