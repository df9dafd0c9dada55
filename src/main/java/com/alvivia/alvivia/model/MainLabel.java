/*
 * Holds a category's cat_name, cat_ename, cat_id, is_second and int icon; instances are built
 * through one of three constructors or the setters, and no JSON parsing happens here.
 */
package com.alvivia.alvivia.model;

public class MainLabel {
    private String cat_name;
    private String is_second;
    private String cat_id;
    private String cat_ename;
    private int icon;

    public String getIs_second() {
        return is_second;
    }

    public void setIs_second(String is_second) {
        this.is_second = is_second;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_name() {

        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getCat_ename() {
        return cat_ename;
    }

    public void setCat_ename(String cat_ename) {
        this.cat_ename = cat_ename;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public MainLabel() {

    }

    /**
     * Leaves cat_id, is_second and cat_ename null.
     */
    public MainLabel(String cat_name, int icon) {
        this.cat_name = cat_name;
        this.icon = icon;
    }

    /**
     * Parameters come in the order name, ename, id, is_second, icon, unlike the assignment order,
     * so callers must follow the signature.
     */
    public MainLabel(String cat_name, String cat_ename, String cat_id, String is_second, int icon) {
        this.cat_id = cat_id;
        this.is_second = is_second;
        this.cat_name = cat_name;
        this.cat_ename = cat_ename;
        this.icon = icon;
    }

    /**
     * Omits cat_id and is_second.
     */
    @Override
    public String toString() {
        return "MainLabel [ cat_name=" + cat_name + ", cat_ename=" + cat_ename + ", icon=" + icon + "]";
    }
}
