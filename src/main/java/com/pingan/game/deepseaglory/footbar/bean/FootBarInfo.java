/*
 * Holds the fields of one footer bar entry as plain strings, plus a map of redirect URLs, set
 * through setters and read through getters; it is the element type of the list in
 * FootBarInfoBean.Body.
 */
package com.pingan.game.deepseaglory.footbar.bean;

import java.util.HashMap;
import java.util.Map;

public class FootBarInfo {

    private String id;
    private String name;
    private String icon;
    private String checked_icon;
    /**
     * Kept as text like display_order, so any numeric use needs parsing by the caller; nothing
     * here checks that it holds a number.
     */
    private String default_index;
    private String display_order;
    private String url;
    private String default_url;
    private Map<String, String> redirect_url;

    /**
     * Never returns null: when no map was set it returns a fresh empty HashMap on each call, so
     * entries put into that result are lost and the field stays null.
     */
    public Map<String, String> getRedirect_url() {
        if (this.redirect_url == null) return new HashMap<>();
        return redirect_url;
    }

    public void setRedirect_url(Map<String, String> redirect_url) {
        this.redirect_url = redirect_url;
    }


    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setChecked_icon(String checked_icon) {
        this.checked_icon = checked_icon;
    }

    public String getChecked_icon() {
        return checked_icon;
    }

    public void setDefault_index(String default_index) {
        this.default_index = default_index;
    }

    public String getDefault_index() {
        return default_index;
    }

    public void setDisplay_order(String display_order) {
        this.display_order = display_order;
    }

    public String getDisplay_order() {
        return display_order;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setDefault_url(String default_url) {
        this.default_url = default_url;
    }

    public String getDefault_url() {
        return default_url;
    }

}
