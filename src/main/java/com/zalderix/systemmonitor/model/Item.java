/*
 * Plain mutable pair that ItemListAdapter draws as a title line over a description line; the
 * no-argument constructor leaves both fields null until their setters run.
 */
package com.zalderix.systemmonitor.model;

/**
 * One row of an info list: a title and its value.
 */
public class Item {

    private String title;
    private String description;

    public Item() {
    }

    public Item(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
