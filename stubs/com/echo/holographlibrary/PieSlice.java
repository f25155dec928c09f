// Working replacement for the pie chart library's slice (not served by any registry).
package com.echo.holographlibrary;

public class PieSlice {

    private String title;
    private int color;
    private float value;
    private float goalValue;

    public void setTitle(String title) {
        this.title = title;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float getGoalValue() {
        return goalValue;
    }

    public void setGoalValue(float goalValue) {
        this.goalValue = goalValue;
    }
}
