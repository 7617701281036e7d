// Stand-in for the Huawei HMS game player info: the fields the app fills.
package com.huawei.hms.support.api.entity.game;

public class GamePlayerInfo {
    public String rank;
    public String area;
    public String role;
    public String sociaty;
}
