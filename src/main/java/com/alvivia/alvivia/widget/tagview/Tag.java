package com.alvivia.alvivia.widget.tagview;

/**
 * One tag of a TagListView: its text and its index in the caller's list of values.
 */
public class Tag {
    private int position;
    private String title;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
