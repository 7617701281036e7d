/*
 * Serializable user record. Every field has a getter, but only the icon map can be replaced or
 * cleared afterwards.
 */
package com.pingan.gamecenter.data;

import java.io.Serializable;
import java.util.Map;

/**
 * 游戏中心用户，由服务端或页面的 JSON 解析而来，也放在 Intent 里（"OBJ_GAME_USER"）传给游戏。
 */
public class GameUser implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String token;
    private String name;
    private String mobile;
    private String parterUserName;
    /** 头像列表，尺寸 -> 地址 */
    private Map<String, String> iconList;

    /**
     * 只带头像列表的用户，用于把上传后的头像交回页面。
     */
    public static GameUser fakeUser(Map<String, String> iconList) {
        // Every other field of the result stays null.
        GameUser user = new GameUser();
        user.iconList = iconList;
        return user;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getParterUserName() {
        return parterUserName;
    }

    public Map<String, String> getIcons() {
        return iconList;
    }

    public void setIconList(Map<String, String> iconList) {
        this.iconList = iconList;
    }

    /**
     * Sets the map to null rather than to an empty map, so getIcons returns null afterwards.
     */
    public void clearIconList() {
        iconList = null;
    }
}
