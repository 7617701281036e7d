/*
 * Footer entry for one login option. The two-argument constructor builds a local item with a
 * drawable; the no-argument one is filled in through the setters for url, image URL and login
 * type.
 */
package com.pingan.gamecenter.entry;

/**
 * 登录页底部的一个登录方式：本地图标（drawableRes）或渠道图标（imgUrl），点击后打开 url。
 */
public class FooterItem {

    public enum LoginType {
        MAIN, OTHER
    }

    private String name;
    /**
     * There is no setter, so only the two-argument constructor gives a nonzero drawable; otherwise
     * it stays 0.
     */
    private int drawableRes;
    private String url;
    private String imgUrl;
    /**
     * Set only through setLoginType and null until then; no getter reads it.
     */
    private LoginType loginType;

    public FooterItem() {
    }

    public FooterItem(String name, int drawableRes) {
        this.name = name;
        this.drawableRes = drawableRes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }
}
