// Stand-in for the game-centre anti-addiction SDK: it keeps the user and package it is given.
package com.xiaomi.gamecenter.sdk.anti;

import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;

public class MiAntiSDK {
    public static UserInfo userInfo;
    public static String packageName;

    public static void setUserInfo(UserInfo user) {
        userInfo = user;
    }

    public static void setPackageName(String name) {
        packageName = name;
    }
}
